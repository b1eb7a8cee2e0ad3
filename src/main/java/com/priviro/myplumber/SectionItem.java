/*
 * Holds one section's title and the list of topics shown under it, both set once in the
 * constructor and exposed through getters.
 */
package com.priviro.myplumber;

import java.util.List;

public class SectionItem {
    private String title;
    private List<Topic> items;

    public SectionItem(String title, List<Topic> items) {
        this.title = title;
        this.items = items;
    }

    public List<Topic> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
