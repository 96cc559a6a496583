/*
 * Declares an empty public class with no fields or methods.
 */
package com.project.zz.lion;

public class DataBindingTriggerClass {
}
