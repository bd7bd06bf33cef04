package app.wrapper;

import document.TextDocument;

import parser.TextParser;

public class TextConverter {
    public static TextDocument fromString(String str)
    {
        // Passes an empty string as the second argument; the whole input string is parsed.
        return TextParser.parse(str, "");
    }
}
