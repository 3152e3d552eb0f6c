package com.torromex.cat.model;

/**
 * Ответ / результат
 */

public enum TypeAnswer {
    /**
     * Results an answer can have; TIME_IS_UP and GAME_OVER are kept apart from FAIL.
     */
    SUCCESS,
    FAIL,
    TIME_IS_UP,
    GAME_OVER
}
