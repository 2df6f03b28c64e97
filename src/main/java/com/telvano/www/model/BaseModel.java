/*
 * Empty class with no fields or methods.
 */
package com.telvano.www.model;

public class BaseModel {
}
