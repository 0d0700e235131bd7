package org.bukkit;

/** Stand-in for the Bukkit API: the chat colours the plug-in uses. */
public enum ChatColor {
    GRAY('7'), DARK_PURPLE('5'), RED('c'), DARK_GRAY('8'), DARK_RED('4');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
