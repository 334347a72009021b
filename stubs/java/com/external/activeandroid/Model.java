/*
 * Stand-in for the ActiveAndroid library's Model, which no registry serves: the base class that
 * the protocol records extend. It keeps nothing; the records parse and write their own JSON.
 */
package com.external.activeandroid;

public abstract class Model {
}
