/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.ralrinia.doumao.bean;

public class Red  {
}
