/*
 * Serializable holder for a single price value, read through getprice.
 */
package cn.lorvotra.app.core;

import java.io.Serializable;

public class CustomPrice implements Serializable {
    private double price;

    public double getprice() {
        return price;
    }
}
