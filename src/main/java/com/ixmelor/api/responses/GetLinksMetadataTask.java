/*
 * Fetches a web page in the background with jsoup and builds a link preview from its Open Graph
 * tags, falling back to plainer HTML where a tag is absent. doInBackground downloads and parses
 * the page, the parse helpers each pick one field, and onPostExecute hands the result, or null on
 * any failure, to the callback on the UI thread.
 */
package com.ixmelor.api.responses;

import android.os.AsyncTask;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zalvovo.xmpp.database.entities.LinksMetadata;

public class GetLinksMetadataTask extends AsyncTask<String, Void, LinksMetadata> {

    /**
     * The page address comes from the constructor; the varargs passed to execute are never read.
     */
    private String url;
    private LinksMetadataCallback callback;

    public GetLinksMetadataTask(String url, LinksMetadataCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected LinksMetadata doInBackground(String... params) {
        // Any failure (bad URL, network error, HTTP error, parse error) is swallowed and yields
        // null.
        try {
            LinksMetadata model = parseMetadata(url);
            model.setLink(url);
            return model;
        } catch (Exception e) {
            // Nothing to do
            return null;
        }
    }

    @Override
    protected void onPostExecute(LinksMetadata model) {
        // Runs on the main thread; the callback must handle a null model when the fetch failed.
        callback.onLinksMetadata(model);
    }

    /**
     * Parses metadata from a URL
     * @return Metadata from link
     */
    private static LinksMetadata parseMetadata(String url) throws Exception {
        Connection connection = Jsoup.connect(url);
        connection.userAgent("Scramble");
        // Blocking download and HTML parse, which is why this runs only inside doInBackground.
        Document doc = connection.get();
        String title = parseTitle(doc);
        String description = parseDescription(doc);
        String image = parseImage(doc);
        LinksMetadata model = new LinksMetadata();
        model.setTitle(title);
        model.setDescription(description);
        model.setImage(image);
        return model;
    }

    /**
     * Uses og:title when present and non-empty, otherwise the page's <title> text, which jsoup
     * returns as "" when there is none.
     */
    private static String parseTitle(Document document) {
        Elements titleMetaTag = document.select("meta[property=og:title]");
        // Elements.attr returns the attribute from the first matched element that has it, or ""
        // when none does, so the empty check covers a missing tag.
        if(titleMetaTag != null && !titleMetaTag.attr("content").isEmpty()) {
            return titleMetaTag.attr("content");
        } else {
            return document.title();
        }
    }

    private static String parseDescription(Document document) {
        // Order of fallbacks: og:description, then a meta tag whose name or property is
        // "description", then the first paragraph's text, then null.
        Elements descriptionMetaTag = document.select("meta[property=og:description]");
        if(descriptionMetaTag != null && !descriptionMetaTag.attr("content").isEmpty()) {
            return descriptionMetaTag.attr("content");
        } else {
            Elements descriptionMetaTag2 = document.select("meta[name=description], meta[property=description]");
            if(descriptionMetaTag2 != null && !descriptionMetaTag2.attr("content").isEmpty()) {
                return descriptionMetaTag2.attr("content");
            } else {
                Element description = document.select("p").first();
                if(description != null) {
                    return description.text();
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Unlike title and description there is no fallback: without a non-empty og:image the preview
     * has no image.
     */
    private static String parseImage(Document document) {
        Elements imageMetaTag = document.select("meta[property=og:image]");
        if(imageMetaTag != null && !imageMetaTag.attr("content").isEmpty()) {
            return imageMetaTag.attr("content");
        } else {
            return null;
        }
    }

    /**
     * Interface to call when metadata is parsed
     */
    public interface LinksMetadataCallback {
        /**
         * Call when metadata is parsed
         */
        void onLinksMetadata(LinksMetadata model);
    }
}
