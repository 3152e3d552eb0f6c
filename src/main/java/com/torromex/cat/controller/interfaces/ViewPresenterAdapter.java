/*
 * No-op implementation of ViewPresenterInterface, so subclasses override only the callbacks they
 * need.
 */
package com.torromex.cat.controller.interfaces;

public class ViewPresenterAdapter implements ViewPresenterInterface {
    public void onStart() {
    }

    public void onStop() {
    }
}
