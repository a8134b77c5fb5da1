/*
 * Suggests tab completions for the admin command based on how many arguments have been typed,
 * following the argument layout that AdminCommand parses. The first position offers the actions,
 * and the second offers online player names for actions that take a target. The third offers value
 * types that depend on the action, and the fourth offers an amount hint or a fixed list of
 * particle names. Positions past the fourth, and combinations it does not know, get an empty list.
 * No suggestion is filtered by the text already typed.
 */
package me.bralebex.elytramanager.tabcompleters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ElytraTabCompleter implements TabCompleter {

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        final List<String> completions = new ArrayList<>();

        switch (args.length) {
            case 1 -> completions.addAll(Arrays.asList(
                    "reload",
                    "give",
                    "remove",
                    "set",
                    "set-and-ignore-max",
                    "remove-elytra"
            ));
            case 2 -> {
                if (Arrays.asList("give", "remove", "set", "set-and-ignore-max", "remove-elytra").contains(args[0].toLowerCase())) {
                    // Names come from Bukkit.getOnlinePlayers, which matches AdminCommand only
                    // finding online targets.
                    Bukkit.getOnlinePlayers().forEach(player -> completions.add(player.getName()));
                }
            }
            case 3 -> {
                if ("set-and-ignore-max".equalsIgnoreCase(args[0])) {
                    completions.add("time");
                } else if (Arrays.asList("give", "set").contains(args[0].toLowerCase())) {
                    completions.addAll(Arrays.asList("time", "max-time", "effect"));
                } else if ("remove".equalsIgnoreCase(args[0])) {
                    completions.add("effect");
                }
            }
            case 4 -> {
                // The fourth position is chosen from args[2] alone, without looking at the action
                // in args[0].
                if (Arrays.asList("time", "max-time").contains(args[2].toLowerCase())) {
                    completions.add("<amount>");
                } else if ("effect".equalsIgnoreCase(args[2])) {
                    // The effect names are a fixed list, while AdminCommand accepts any XParticle
                    // constant name, so valid effects missing from this list can still be typed by
                    // hand.
                    completions.addAll(Arrays.asList(
                            "CLOUD", "FLAME", "GLOW", "HEART", "ELECTRIC_SPARK",
                            "CRIT", "SMOKE", "BUBBLE", "RAIN", "FIREWORK", "ENCHANT",
                            "DRAGON_BREATH", "NOTE", "PORTAL", "GLOW_SQUID_INK",
                            "COMPOSTER", "CHERRY_LEAVES", "SQUID_INK", "SOUL_FIRE_FLAME",
                            "SCULK_CHARGE", "SCULK_SOUL", "SCULK_CHARGE_POP"
                    ));
                }
            }
            default -> {
            }
        }
        // An empty list means no suggestions, whereas returning null would make Bukkit fall back
        // to listing player names.
        return completions;
    }
}
