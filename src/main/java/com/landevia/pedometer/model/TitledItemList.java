/*
 * A Serializable holder of a title, a subtitle and an items list that starts empty.
 */
package com.landevia.pedometer.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class TitledItemList implements Serializable {
    public ArrayList items = new ArrayList();
    public String subtitle;
    public String title;
}
