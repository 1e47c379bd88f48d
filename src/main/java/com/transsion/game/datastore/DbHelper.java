package com.transsion.game.datastore;

/**
 * Empty helper class that declares no fields or methods.
 */
@SuppressWarnings("unused")
public class DbHelper {
}
