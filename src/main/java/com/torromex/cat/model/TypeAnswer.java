package com.torromex.cat.model;

/**
 * Ответ / результат
 * Results an answer can have; TIME_IS_UP and GAME_OVER are kept apart from FAIL.
 */

public enum TypeAnswer {
    SUCCESS,
    FAIL,
    TIME_IS_UP,
    GAME_OVER
}
