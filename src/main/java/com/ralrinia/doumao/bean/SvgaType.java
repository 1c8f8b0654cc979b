/*
 * Two constants, car and gift, with car first in ordinal order.
 */
package com.ralrinia.doumao.bean;

public enum SvgaType {
    car, gift
}
