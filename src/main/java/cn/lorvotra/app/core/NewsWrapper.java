/*
 * Holds the results list of News items returned by getNews.
 */
package cn.lorvotra.app.core;

import java.util.List;

public class NewsWrapper {
    private List<News> results;

    public List<News> getResults() {
        return results;
    }
}
