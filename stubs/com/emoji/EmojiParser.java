package com.emoji;

import java.util.List;

/**
 * Stand-in for the app's emoji parser: hands both calls on to com.vdurmont.emoji.EmojiParser
 * from com.vdurmont:emoji-java:5.1.1.
 */
public class EmojiParser {

    /**
     * One string per emoji occurrence, in order, duplicates kept.
     */
    public static List<String> extractEmojis(String text) {
        return com.vdurmont.emoji.EmojiParser.extractEmojis(text);
    }

    public static String removeAllEmojis(String text) {
        return com.vdurmont.emoji.EmojiParser.removeAllEmojis(text);
    }
}
