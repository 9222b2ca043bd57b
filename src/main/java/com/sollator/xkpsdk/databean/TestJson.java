/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.sollator.xkpsdk.databean;

public class TestJson {

}
