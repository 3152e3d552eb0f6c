/*
 * Package-private pair of start and stop lifecycle callbacks for presenters.
 */
package com.torromex.cat.controller.interfaces;

interface ViewPresenterInterface {
    void onStart();
    void onStop();
}
