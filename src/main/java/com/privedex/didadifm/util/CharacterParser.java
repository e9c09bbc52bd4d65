package com.privedex.didadifm.util;

/**
 * 汉字转拼音。The brand list comes with its initials (brand_initial) from the server, so the app
 * only takes the shared instance and converts nothing itself.
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }
}
