/*
 * Bootstraps the plugin and owns the configuration it runs on. On enable it checks the server
 * version, registers listeners, commands, the optional placeholder expansion and three repeating
 * tasks, initialises the database, loads config.yml into the static Settings store, then loads
 * stored data for players already online. On disable it saves that data for everyone still online.
 * The public static maps keyed by player UUID hold per-player state in memory and can be reached
 * from any class without an instance. Each path constant is both the YAML key and the Settings
 * key, so the default, load and comment methods must use the same constants.
 */
package me.bralebex.elytramanager;

import com.cryptomorin.xseries.particles.XParticle;

import com.jeff_media.armorequipevent.ArmorEquipEvent;
import org.bstats.bukkit.Metrics;
import com.jeff_media.updatechecker.UpdateCheckSource;
import com.jeff_media.updatechecker.UpdateChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import me.bralebex.elytramanager.data.Settings;
import me.bralebex.elytramanager.commands.AdminCommand;
import me.bralebex.elytramanager.commands.ElytraInventoryCommand;
import me.bralebex.elytramanager.commands.ElytraToggleCommand;
import me.bralebex.elytramanager.data.Database;
import me.bralebex.elytramanager.listeners.PlayerDataListener;
import me.bralebex.elytramanager.listeners.BoostListener;
import me.bralebex.elytramanager.listeners.FlightDisabledListener;
import me.bralebex.elytramanager.listeners.ElytraEquipListener;
import me.bralebex.elytramanager.listeners.GlideParticleListener;
import me.bralebex.elytramanager.listeners.FallDamageListener;
import me.bralebex.elytramanager.placeholders.ElytraPlaceholderExpansion;
import me.bralebex.elytramanager.tabcompleters.ElytraTabCompleter;
import me.bralebex.elytramanager.tasks.CooldownTask;
import me.bralebex.elytramanager.tasks.FlightPermissionTask;
import me.bralebex.elytramanager.tasks.FlightTimeTask;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.simpleyaml.configuration.comments.CommentType;
import org.simpleyaml.configuration.comments.format.YamlCommentFormat;
import org.simpleyaml.configuration.file.YamlFile;

/**
 * The server creates one instance of this class per plugin load; onEnable and onDisable are its
 * lifecycle hooks.
 */
public final class ElytraManager extends JavaPlugin {

    Logger log = Logger.getLogger("ElytraManager");
    /**
     * Assigned as the first step of onEnable, so getPlugin returns null if called before enabling.
     */
    private static ElytraManager instance;
    private static final String RESOURCE_ID = "119618";
    private static final String DOWNLOAD_LINK = "https://plugins.example/resources/elytramanager/";
    /**
     * Because the field shares its type's name, Java resolves an expression like Settings.set(...)
     * to this static field, not to a static method of the class.
     */
    public static Settings Settings = new Settings();
    /**
     * Per-player maps keyed by UUID rather than by Player, so an entry stays valid after the
     * Player object for that person is replaced.
     */
    public static HashMap<UUID, Integer> PlayerFlightTime = new HashMap<>();
    public static HashMap<UUID, Integer> MaxPlayerFlightTime = new HashMap<>();
    public static HashMap<UUID, List<XParticle>> ListOfPlayerParticles = new HashMap<>();
    public static HashMap<UUID, Integer> PlayerFlightRecoveryCooldown = new HashMap<>();
    public static HashMap<UUID, Integer> PlayerDamageImmunityTime = new HashMap<>();
    public static HashMap<UUID, Integer> PlayerFireworkCooldown = new HashMap<>();
    public static HashMap<UUID, Integer> PlayerTridentCooldown = new HashMap<>();
    public static HashMap<UUID, XParticle> PlayerActiveEffect = new HashMap<>();
    public static HashMap<UUID, String> PlayerFlightDisplaySetting = new HashMap<>();
    public static HashMap<UUID, Boolean> CancelPlayerRiptide = new HashMap<>();

    // START OF CONSTANT VALUES

    public static String ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH = "Elytra-Settings.Allow-Equip-By-Default.Enabled";
    /**
     * Dotted paths into config.yml; LoadDataFromConfig stores each value in Settings under the
     * very same string.
     */
    public static String ELYTRA_ALLOW_EQUIP_WORLDS_PATH = "Elytra-Settings.Allow-Equip-By-Default.Worlds";
    public static String ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH = "Elytra-Settings.Allow-Flight-By-Default.Enabled";
    public static String ELYTRA_ALLOW_FLIGHT_WORLDS_PATH = "Elytra-Settings.Allow-Flight-By-Default.Worlds";
    public static String ELYTRA_FLIGHT_TIME_PATH = "Elytra-Settings.Flight-Time.Enabled";
    public static String ELYTRA_DEFAULT_FLIGHT_TIME_PATH = "Elytra-Settings.Flight-Time.Default-Flight-Time";
    public static String ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH = "Elytra-Settings.Flight-Time.Default-Max-Flight-Time";
    public static String ELYTRA_FLIGHT_TIME_WORLDS_PATH = "Elytra-Settings.Flight-Time.Worlds";
    public static String ELYTRA_AUTOMATIC_FLIGHT_RECOVERY_PATH = "Elytra-Settings.Automatic-Flight-Recovery.Enabled";
    public static String ELYTRA_FLIGHT_RECOVERY_TIME_AMOUNT_PATH = "Elytra-Settings.Automatic-Flight-Recovery.Amount";
    public static String ELYTRA_FLIGHT_RECOVERY_TIME_COOLDOWN_PATH = "Elytra-Settings.Automatic-Flight-Recovery.Cooldown";
    public static String ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_PATH = "Elytra-Settings.Flight-Time-Display.Type";
    /**
     * Used the same way as the _PATH constants despite lacking that suffix.
     */
    public static String ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_CUSTOM_TEXT = "Elytra-Settings.Flight-Time-Display.Custom-Text";
    public static String ELYTRA_PREVENT_FALL_DAMAGE_PATH = "Elytra-Settings.Prevent-Fall-Damage.Enabled";
    public static String ELYTRA_ALLOW_FIREWORK_BOOST_PATH = "Elytra-Settings.Allow-Firework-Boost.Enabled";
    public static String ELYTRA_FIREWORK_BOOST_TIME_AMOUNT_PATH = "Elytra-Settings.Allow-Firework-Boost.Amount";
    public static String ELYTRA_FIREWORK_BOOST_WORLDS_PATH = "Elytra-Settings.Allow-Firework-Boost.Worlds";
    public static String ELYTRA_FIREWORK_COOLDOWN_PATH = "Elytra-Settings.Firework-Cooldown.Enabled";
    public static String ELYTRA_FIREWORK_COOLDOWN_AMOUNT_PATH = "Elytra-Settings.Firework-Cooldown.Amount";
    public static String ELYTRA_ALLOW_TRIDENT_BOOST_PATH = "Elytra-Settings.Allow-Trident-Boost.Enabled";
    public static String ELYTRA_TRIDENT_BOOST_TIME_AMOUNT_PATH = "Elytra-Settings.Allow-Trident-Boost.Amount";
    public static String ELYTRA_TRIDENT_BOOST_WORLDS_PATH = "Elytra-Settings.Allow-Trident-Boost.Worlds";
    public static String ELYTRA_TRIDENT_COOLDOWN_PATH = "Elytra-Settings.Trident-Cooldown.Enabled";
    public static String ELYTRA_TRIDENT_COOLDOWN_AMOUNT_PATH = "Elytra-Settings.Trident-Cooldown.Amount";

    // END OF CONSTANT VALUES

    @Override
    public void onEnable() {
        instance = this;

        // Metrics is created before the version check, so it is registered even when the plugin
        // then disables itself.
        int pluginId = 23378;
        new Metrics(this, pluginId);

        // On an unsupported version the plugin disables itself and returns, so no listeners,
        // commands, tasks or config loading happen.
        if (!isSupportedVersion())
        {
            getLogger().warning("Unsupported Minecraft version detected. Disabling plugin...");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Checks immediately and then every 24 hours; players holding the elytramanager.alerts
        // permission are told about updates when they join.
        new UpdateChecker(this, UpdateCheckSource.POLYMART, RESOURCE_ID)
                .setDownloadLink(DOWNLOAD_LINK)
                .setSupportLink("https://chat.example/elytramanager")
                .setDonationLink("https://donate.example/elytramanager")
                .setChangelogLink(DOWNLOAD_LINK)
                .setNotifyByPermissionOnJoin("elytramanager.alerts")
                .checkEveryXHours(24)
                .checkNow();

        // Registered only if PlaceholderAPI is already enabled at this moment; otherwise no
        // placeholders exist for this run.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
        {
            new ElytraPlaceholderExpansion(this).register();
        }

        // Each listener is a fresh instance registered against this plugin, so they are
        // unregistered with it on disable.
        getServer().getPluginManager().registerEvents(new GlideParticleListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerDataListener(), this);
        getServer().getPluginManager().registerEvents(new BoostListener(), this);
        getServer().getPluginManager().registerEvents(new ElytraEquipListener(), this);
        getServer().getPluginManager().registerEvents(new FlightDisabledListener(), this);
        getServer().getPluginManager().registerEvents(new FallDamageListener(), this);
        // The same command gets both an executor and a tab completer; the other two commands only
        // get executors.
        getCommand("elytramanager").setExecutor(new AdminCommand());
        getCommand("elytramanager").setTabCompleter(new ElytraTabCompleter());
        getCommand("elytrainventory").setExecutor(new ElytraInventoryCommand());
        getCommand("elytratoggle").setExecutor(new ElytraToggleCommand());

        // Lets the armor-equip library fire its ArmorEquipEvent for this plugin, which
        // equip-related listeners rely on.
        ArmorEquipEvent.registerListener(this);

        // Initialised before the tasks are scheduled and before the online-player loop, both of
        // which come after it.
        Database.initDatabase();

        // A period of 20 ticks means once per second at the normal 20 ticks per second, starting
        // with no delay and running off the main server thread.
        new FlightTimeTask().runTaskTimerAsynchronously(this, 0L, 20L);
        new CooldownTask().runTaskTimerAsynchronously(this, 0L, 20L);
        // A period of 6 ticks is 0.3 seconds at 20 ticks per second, so this task runs more often
        // than the other two.
        new FlightPermissionTask().runTaskTimerAsynchronously(this, 0L, 6L);

        // Reads config.yml into Settings; see LoadConfigFile for how a missing file is handled.
        LoadConfigFile();

        // Covers players already online when the plugin enables, such as after a reload, since
        // they get no join event.
        for (Player player : Bukkit.getOnlinePlayers())
        {
            Database.loadFlightTimes(player.getUniqueId());
            Database.loadPlayerParticles(player.getUniqueId());
        }


    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic

        for (Player player : Bukkit.getOnlinePlayers())
        {
            // Particles are saved before flight times for each player still online at shutdown.
            Database.savePlayerParticles(player.getUniqueId());
            Database.saveFlightTimes(player.getUniqueId());
        }
    }

    /**
     * Writes one value into config.yml on disk; being static, it can be called without the plugin
     * instance.
     */
    public static <T> void updateConfigFile(String path, T value)
    {
        // A relative path resolved against the server's working directory, the same file
        // LoadConfigFile reads.
        YamlFile config = new YamlFile("plugins/ElytraManager/config.yml");
        try {
            if (!config.exists())
            {
                // A file created here receives the header and section comments before the value is
                // set and saved.
                config.createOrLoadWithComments();
                SetCommentsForConfig(config);
            }
            else {
                // Loading with comments keeps the existing comments in the file when it is saved
                // again.
                config.loadWithComments();
            }
            // Only the file changes; the Settings store keeps its old value until LoadConfigFile
            // runs again.
            config.set(path, value);
            config.save();
        } catch (IOException e) {
            // IOException is wrapped unchecked, so a failed write propagates to the caller as a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public void LoadConfigFile()
    {
        YamlFile config = new YamlFile("plugins/ElytraManager/config.yml");

        // Defaults are registered before loading, so the getters in LoadDataFromConfig fall back
        // to them for any key the file lacks.
        SetDefaultsForConfig(config);

        try {
            if (!config.exists())
            {
                // For a new file the comments are applied before reading data, and the file is
                // saved so it exists on disk afterwards.
                config.createOrLoadWithComments();
                SetCommentsForConfig(config);
                LoadDataFromConfig(config);
                config.save();
            }
            else {
                // For an existing file the data is read first, then comments are set again so
                // edited or removed comments for these paths are restored on save.
                config.loadWithComments();
                LoadDataFromConfig(config);
                SetCommentsForConfig(config);
                config.save();
            }
        } catch (IOException e)
        {
            // Config read or write failures are rethrown unchecked, which aborts onEnable at this
            // point.
            throw new RuntimeException(e);
        }
    }

    public void SetDefaultsForConfig(YamlFile config)
    {
        // One shared empty list serves as the default for every world list and for the custom
        // display text.
        List<String> arrayList = new ArrayList<>();
        config.addDefault(ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH, true);
        config.addDefault(ELYTRA_ALLOW_EQUIP_WORLDS_PATH, arrayList);
        config.addDefault(ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH, true);
        config.addDefault(ELYTRA_ALLOW_FLIGHT_WORLDS_PATH, arrayList);
        config.addDefault(ELYTRA_FLIGHT_TIME_PATH, true);
        // Default current and maximum flight time are both 60, so a player using the defaults
        // starts at the maximum.
        config.addDefault(ELYTRA_DEFAULT_FLIGHT_TIME_PATH, 60);
        config.addDefault(ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH, 60);
        config.addDefault(ELYTRA_FLIGHT_TIME_WORLDS_PATH, arrayList);
        config.addDefault(ELYTRA_AUTOMATIC_FLIGHT_RECOVERY_PATH, true);
        // With defaults, recovery adds 1 per cycle once a 5-second wait has passed, per the
        // comments written for these keys.
        config.addDefault(ELYTRA_FLIGHT_RECOVERY_TIME_AMOUNT_PATH, 1);
        config.addDefault(ELYTRA_FLIGHT_RECOVERY_TIME_COOLDOWN_PATH, 5);
        // The side comment written for this key names 'BAR' and 'TEXT' as the supported values.
        config.addDefault(ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_PATH, "BAR");
        config.addDefault(ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_CUSTOM_TEXT, arrayList);
        config.addDefault(ELYTRA_PREVENT_FALL_DAMAGE_PATH, false);
        config.addDefault(ELYTRA_ALLOW_FIREWORK_BOOST_PATH, true);
        // A default boost cost of 0 means firework boosting consumes no extra flight time unless
        // configured.
        config.addDefault(ELYTRA_FIREWORK_BOOST_TIME_AMOUNT_PATH, 0);
        config.addDefault(ELYTRA_FIREWORK_BOOST_WORLDS_PATH, arrayList);
        config.addDefault(ELYTRA_FIREWORK_COOLDOWN_PATH, false);
        config.addDefault(ELYTRA_FIREWORK_COOLDOWN_AMOUNT_PATH, 5);
        config.addDefault(ELYTRA_ALLOW_TRIDENT_BOOST_PATH, true);
        config.addDefault(ELYTRA_TRIDENT_BOOST_TIME_AMOUNT_PATH, 0);
        config.addDefault(ELYTRA_TRIDENT_BOOST_WORLDS_PATH, arrayList);
        config.addDefault(ELYTRA_TRIDENT_COOLDOWN_PATH, false);
        config.addDefault(ELYTRA_TRIDENT_COOLDOWN_AMOUNT_PATH, 5);
    }

    public void LoadDataFromConfig(YamlFile config)
    {
        // Copies every configured key into Settings with the type it is read as: boolean, int,
        // string or list of strings.
        Settings.set(ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH, config.getBoolean(ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH));
        Settings.set(ELYTRA_ALLOW_EQUIP_WORLDS_PATH, config.getStringList(ELYTRA_ALLOW_EQUIP_WORLDS_PATH));
        Settings.set(ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH, config.getBoolean(ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH));
        Settings.set(ELYTRA_ALLOW_FLIGHT_WORLDS_PATH, config.getStringList(ELYTRA_ALLOW_FLIGHT_WORLDS_PATH));
        Settings.set(ELYTRA_FLIGHT_TIME_PATH, config.getBoolean(ELYTRA_FLIGHT_TIME_PATH));
        Settings.set(ELYTRA_DEFAULT_FLIGHT_TIME_PATH, config.getInt(ELYTRA_DEFAULT_FLIGHT_TIME_PATH));
        Settings.set(ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH, config.getInt(ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH));
        Settings.set(ELYTRA_FLIGHT_TIME_WORLDS_PATH, config.getStringList(ELYTRA_FLIGHT_TIME_WORLDS_PATH));
        Settings.set(ELYTRA_AUTOMATIC_FLIGHT_RECOVERY_PATH, config.getBoolean(ELYTRA_AUTOMATIC_FLIGHT_RECOVERY_PATH));
        // Recovery amount and cooldown are read as ints; with defaults they become 1 and 5.
        Settings.set(ELYTRA_FLIGHT_RECOVERY_TIME_AMOUNT_PATH, config.getInt(ELYTRA_FLIGHT_RECOVERY_TIME_AMOUNT_PATH));
        Settings.set(ELYTRA_FLIGHT_RECOVERY_TIME_COOLDOWN_PATH, config.getInt(ELYTRA_FLIGHT_RECOVERY_TIME_COOLDOWN_PATH));
        Settings.set(ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_PATH, config.getString(ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_PATH));
        Settings.set(ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_CUSTOM_TEXT, config.getString(ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_CUSTOM_TEXT));
        Settings.set(ELYTRA_PREVENT_FALL_DAMAGE_PATH, config.getBoolean(ELYTRA_PREVENT_FALL_DAMAGE_PATH));
        Settings.set(ELYTRA_ALLOW_FIREWORK_BOOST_PATH, config.getBoolean(ELYTRA_ALLOW_FIREWORK_BOOST_PATH));
        Settings.set(ELYTRA_FIREWORK_BOOST_TIME_AMOUNT_PATH, config.getInt(ELYTRA_FIREWORK_BOOST_TIME_AMOUNT_PATH));
        Settings.set(ELYTRA_FIREWORK_BOOST_WORLDS_PATH, config.getStringList(ELYTRA_FIREWORK_BOOST_WORLDS_PATH));
        Settings.set(ELYTRA_FIREWORK_COOLDOWN_PATH, config.getBoolean(ELYTRA_FIREWORK_COOLDOWN_PATH));
        Settings.set(ELYTRA_FIREWORK_COOLDOWN_AMOUNT_PATH, config.getInt(ELYTRA_FIREWORK_COOLDOWN_AMOUNT_PATH));
        Settings.set(ELYTRA_ALLOW_TRIDENT_BOOST_PATH, config.getBoolean(ELYTRA_ALLOW_TRIDENT_BOOST_PATH));
        Settings.set(ELYTRA_TRIDENT_BOOST_TIME_AMOUNT_PATH, config.getInt(ELYTRA_TRIDENT_BOOST_TIME_AMOUNT_PATH));
        Settings.set(ELYTRA_TRIDENT_BOOST_WORLDS_PATH, config.getStringList(ELYTRA_TRIDENT_BOOST_WORLDS_PATH));
        Settings.set(ELYTRA_TRIDENT_COOLDOWN_PATH, config.getBoolean(ELYTRA_TRIDENT_COOLDOWN_PATH));
        Settings.set(ELYTRA_TRIDENT_COOLDOWN_AMOUNT_PATH, config.getInt(ELYTRA_TRIDENT_COOLDOWN_AMOUNT_PATH));
    }

    public static void SetCommentsForConfig(YamlFile config)
    {
        // Wraps the header in long rows of # characters with a prefix and suffix on each comment
        // line.
        config.options().headerFormatter().prefixFirst("###########################################################################################################################################################################").commentPrefix("###################################  ").commentSuffix("  ################################").suffixLast("###########################################################################################################################################################################");
        config.setHeader("ElytraManager Plugin By (SampleMaker) | for permissions, please refer to the official post.");
        // Turns on comment handling so the side comments set below are written when the file is
        // saved.
        config.options().useComments(true);
        // Section paths are written as literals here because the matching constants point at the
        // child .Enabled key; the comment attaches to the section itself.
        config.setComment("Elytra-Settings.Allow-Equip-By-Default", "Enabled by default, if disabled players will need permission to equip an Elytra", CommentType.SIDE);
        config.setComment(ELYTRA_ALLOW_EQUIP_WORLDS_PATH, "List of worlds to ENABLE this restriction to, if left blank then this will apply to every world", CommentType.SIDE);
        config.setComment("Elytra-Settings.Allow-Flight-By-Default", "Enabled by default, if disabled players will need permission to fly/use an Elytra", CommentType.SIDE);
        config.setComment(ELYTRA_ALLOW_FLIGHT_WORLDS_PATH, "List of worlds to ENABLE this restriction to, if left blank then this will apply to every world", CommentType.SIDE);
        config.setComment("Elytra-Settings.Automatic-Flight-Recovery", "This settings determines if a player can recover their used up flight time or not", CommentType.SIDE);
        config.setComment(ELYTRA_FLIGHT_TIME_PATH, "This setting determines if players are LIMITED with Flight Time at all", CommentType.SIDE);
        config.setComment(ELYTRA_DEFAULT_FLIGHT_TIME_PATH, "The default flight time amount players start with", CommentType.SIDE);
        config.setComment(ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH, "The default maximum amount of flight time a player starts with", CommentType.SIDE);
        config.setComment(ELYTRA_FLIGHT_TIME_WORLDS_PATH, "List of worlds to ENABLE this restriction to, if left blank then this will apply to every world", CommentType.SIDE);
        // Recovery amount and cooldown both get side comments, unlike the firework and trident
        // Enabled keys.
        config.setComment(ELYTRA_FLIGHT_RECOVERY_TIME_AMOUNT_PATH, "The amount of flight time in seconds a player gains (per second)", CommentType.SIDE);
        config.setComment(ELYTRA_FLIGHT_RECOVERY_TIME_COOLDOWN_PATH, "The time in seconds players will have to wait until they start recovering flight time (refreshes when flying/gliding)", CommentType.SIDE);
        config.setComment(ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_PATH, "Supports 'BAR' or 'TEXT'", CommentType.SIDE);
        config.setComment(ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_CUSTOM_TEXT, "Custom text to display when flying. Display type MUST be set to 'TEXT' for this to work. Supports {flightTime} to display flight time.", CommentType.SIDE);
        config.setComment("Elytra-Settings.Prevent-Fall-Damage", "Prevents fall damage when a player runs out of flight time and falls from the sky", CommentType.SIDE);
        config.setComment(ELYTRA_FIREWORK_BOOST_TIME_AMOUNT_PATH, "Extra flight time consumed when firework boosting (seconds)", CommentType.SIDE);
        config.setComment(ELYTRA_FIREWORK_BOOST_WORLDS_PATH, "List of worlds to ENABLE this restriction to, if left blank then this will apply to every world", CommentType.SIDE);
        config.setComment(ELYTRA_FIREWORK_COOLDOWN_AMOUNT_PATH, "Firework boosting cooldown time (seconds)", CommentType.SIDE);
        config.setComment(ELYTRA_TRIDENT_BOOST_TIME_AMOUNT_PATH, "Extra flight time consumed when trident boosting (seconds)", CommentType.SIDE);
        config.setComment(ELYTRA_TRIDENT_BOOST_WORLDS_PATH, "List of worlds to ENABLE this restriction to, if left blank then this will apply to every world", CommentType.SIDE);
        config.setComment(ELYTRA_TRIDENT_COOLDOWN_AMOUNT_PATH, "Trident boosting cooldown time (seconds)", CommentType.SIDE);
        // The PRETTY format is set after all comments so it applies to how they are rendered on
        // save.
        config.setCommentFormat(YamlCommentFormat.PRETTY);
    }

    private boolean isSupportedVersion() {
        // Example: "1.20.4-R0.1-SNAPSHOT" becomes "1.20.4" after dropping the suffix, then parts
        // are "1", "20" and "4".
        String version = Bukkit.getBukkitVersion();
        // Drop the "-R0.1-SNAPSHOT" style suffix before splitting
        String[] parts = version.split("-")[0].split("\\.");
        // A version with no dot, such as "26", yields one part and is rejected.
        if (parts.length < 2) {
            return false;
        }

        try {
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);

            // Traced cases: 1.20 and 1.21 pass, 1.19 fails, 26.1 passes, and a major of 2 through
            // 25 fails.
            if (major == 1) {
                // Check for Minecraft 1.20.x and above
                return minor >= 20;
            } else if (major >= 26) {
                // Any version 26.x.x or higher is considered valid
                return true;
            } else {
                // Any other major version is not supported
                return false;
            }
        } catch (NumberFormatException e) {
            // A non-numeric major or minor part, such as a letter suffix, makes the version count
            // as unsupported.
            return false;  // In case version string parsing fails
        }
    }

    public static ElytraManager getPlugin()
    {
        // Gives static code access to the running plugin instance, for example to schedule tasks
        // or reach its logger.
        return instance;
    }
}
