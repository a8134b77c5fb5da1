// Stand-in for Bukkit's ChatColor: the colours the plugin names, as section-sign codes
package org.bukkit;

public enum ChatColor {
    DARK_RED('4'), GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case, unlike Bukkit, which lowercases it.
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-FK-ORXa-fk-orx])", "\u00A7");
    }
}
