/*
 * Parses an HTML string into a jsoup Document.
 */
package app.wrapper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class TextConverter {
    public static Document fromString(String html)
    {
        // The empty base URI leaves relative links unresolved.
        return Jsoup.parse(html, "");
    }
}
