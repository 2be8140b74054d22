/*
 * Maps the JSON of one search page by field name: Gson sets the private fields directly, so each
 * field name must match its JSON key. Keys no class here declares, such as other thumbnail sizes,
 * are skipped. A key missing from the response leaves its field null or 0, and the getters pass
 * that on unchanged.
 */
package com.talrorex.yparser.Parser;

import java.util.List;

/** The answer of the search call, as Gson fills it. */
public class yparserroot {
    /**
     * Null when the response carries no nextPageToken, as on a last page.
     */
    private String nextPageToken;
    private PageInfo pageInfo;
    private List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class PageInfo {
        private int totalResults;
        private int resultsPerPage;

        public int getTotalResults() {
            return totalResults;
        }

        public int getResultsPerPage() {
            return resultsPerPage;
        }
    }

    public static class Item {
        private Id id;
        private Snippet snippet;

        public Id getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Id {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Snippet {
        private String title;
        private String description;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {
        /**
         * Only the high size is read, so its url is the one thumbnail a row can get.
         */
        private High high;

        public High getHigh() {
            return high;
        }
    }

    public static class High {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
