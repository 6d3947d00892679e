/*
 * Runs one player's keep-up round. startLobby saves inventory, armor and game mode once and
 * prepares the player in the arena. startGame hands out the hoe, spawns a sand block and starts a
 * per-tick task that pushes each tracked block down with random sideways drift. shootLaser traces
 * a ray that removes a hit block, scores a point and spawns a replacement, and stopGame ends the
 * round, stores a per-difficulty highscore and refreshes the hologram. restoreInventory has to
 * follow stopGame, since stopGame clears the inventory. The isRunning flag gates shots and ends
 * the animations; activeBlocks is shared by the task, the laser and GameManager's landing check.
 */
package de.dorralia.mKeepUp.manager;

import de.dorralia.mKeepUp.MKeepUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GameSession {

    private final MKeepUp plugin;
    private final GameManager gameManager;
    private final Player player;

    private boolean isRunning = false;
    private int currentScore = 0;
    /**
     * Time of the last accepted shot in milliseconds; the value 0 lets the first shot of a round
     * through.
     */
    private long lastShotTime = 0;
    private int difficulty = 1; // 1=Leicht, 2=Mittel, 3=Schwer

    /**
     * startGame spawns one block and each hit replaces the block it removed, so during a round
     * this list holds one block.
     */
    private final List<FallingBlock> activeBlocks = new ArrayList<>();
    private BukkitRunnable gameTask;
    private ItemStack[] savedInventory;
    private ItemStack[] savedArmor;
    private GameMode savedGameMode;

    /**
     * The DUST particle is drawn with laserColor; any other particle is spawned without color
     * data.
     */
    private Particle laserParticle = Particle.DUST;
    private Color laserColor = Color.RED;
    private Material hoeMaterial = Material.NETHERITE_HOE;

    public GameSession(MKeepUp plugin, GameManager gameManager, Player player) {
        this.plugin = plugin;
        this.gameManager = gameManager;
        this.player = player;
    }

    public void startLobby() {
        // Inventar sichern
        if (savedInventory == null) {
            savedInventory = player.getInventory().getContents();
            savedArmor = player.getInventory().getArmorContents();
            savedGameMode = player.getGameMode();
        }
        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        player.setGameMode(GameMode.ADVENTURE);

        // XP-Leiste und Level zurücksetzen
        player.setExp(0.0f);
        player.setLevel(0);

        player.setHealth(20);
        player.setFoodLevel(20);

        Location arena = plugin.getConfigManager().getLocation("arena");
        if (arena != null) player.teleport(arena);

        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.GREEN + "Willkommen! Sprich mit dem Villager für Einstellungen."));
    }

    public void startGame() {
        // This guard prevents a second timer task from being started on top of a running one.
        if (isRunning) return;

        Location stand = plugin.getConfigManager().getLocation("stand");
        if (stand != null) player.teleport(stand);

        isRunning = true;
        currentScore = 0;
        lastShotTime = 0;

        player.closeInventory();
        // The hoe is given again each round because stopGame clears the inventory.
        player.getInventory().setItem(0, new ItemStack(hoeMaterial));

        player.setExp(0.0f);

        player.sendTitle(ChatColor.GREEN + "GO!", ChatColor.GRAY + "Schwierigkeit: " + getDifficultyName(), 10, 30, 10);
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 1f);

        spawnFallingSand();

        gameTask = new BukkitRunnable() {
            Random r = new Random();
            @Override
            public void run() {
                if (!player.isOnline()) { stopGame(false); return; }

                // These are per-tick velocities. On easy, blocks fall at 0.12 per tick and drift
                // by a random X speed in [-0.04, 0.04). Medium uses 0.18 and ±0.075; hard uses
                // 0.25 and ±0.125.
                double speedY = -0.12;
                double rangeX = 0.08;

                if (difficulty == 2) { speedY = -0.18; rangeX = 0.15; }
                else if (difficulty == 3) { speedY = -0.25; rangeX = 0.25; }

                for (FallingBlock fb : activeBlocks) {
                    double xVel = (r.nextDouble() - 0.5) * rangeX;

                    // A block moving up faster than 0.05 keeps its vertical speed; any other block
                    // is set back to speedY each tick, so it falls at a constant speed instead of
                    // accelerating. Z is always zeroed, so drift happens only along X.
                    if (fb.getVelocity().getY() <= 0.05) {
                        fb.setVelocity(new Vector(xVel, speedY, 0));
                    } else {
                        fb.setVelocity(new Vector(xVel, fb.getVelocity().getY(), 0));
                    }
                    // Resetting the age each tick keeps the falling block from despawning by age
                    // during a long round.
                    fb.setTicksLived(1);
                }

                // A copy is iterated because stopGame clears activeBlocks. A block that is dead
                // but not on the ground vanished without landing, which counts as a loss; landings
                // are handled by GameManager.onBlockForm.
                for (FallingBlock fb : new ArrayList<>(activeBlocks)) {
                    if (fb.isDead() && !fb.isOnGround()) {
                        stopGame(true);
                        return;
                    }
                }
            }
        };
        gameTask.runTaskTimer(plugin, 0, 1L);
    }

    public void shootLaser() {
        if (!isRunning) return;
        // Shots are limited to one per second. After a shot at 5000 ms, a click at 5600 ms only
        // plays a click sound, while a click at 6000 ms fires.
        if (System.currentTimeMillis() - lastShotTime < 1000) {
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 0.5f);
            return;
        }
        lastShotTime = System.currentTimeMillis();

        // Start Reload Animation
        animateXPBar();

        Location eye = player.getEyeLocation();
        Vector direction = eye.getDirection();
        player.playSound(eye, Sound.BLOCK_BEACON_ACTIVATE, 0.5f, 2f);

        // The ray is sampled every 0.5 blocks up to 59.5 blocks, 120 points in all, and each point
        // checks a 0.6 box. The first tracked block found ends the trace, so one shot hits at most
        // one block. Particles are sent only to the shooter.
        for (double i = 0; i < 60; i += 0.5) {
            Location point = eye.clone().add(direction.clone().multiply(i));

            if (laserParticle == Particle.DUST) {
                player.spawnParticle(Particle.DUST, point, 1, new Particle.DustOptions(laserColor, 1.0f));
            } else {
                player.spawnParticle(laserParticle, point, 1, 0, 0, 0, 0);
            }

            for (Entity entity : player.getWorld().getNearbyEntities(point, 0.6, 0.6, 0.6)) {
                if (entity instanceof FallingBlock && activeBlocks.contains(entity)) {
                    hitBlock((FallingBlock) entity);
                    return;
                }
            }
        }
    }

    /**
     * Animiert die Minecraft XP-Leiste über 1 Sekunde (20 Ticks)
     * von voll (1.0) auf leer (0.0).
     */
    private void animateXPBar() {
        player.setExp(1.0f);

        new BukkitRunnable() {
            float progress = 1.0f;
            final float step = 1.0f / 20.0f; // 20 Schritte für 1 Sekunde

            @Override
            public void run() {
                // The bar animation stops when the player leaves or the round ends; stopGame has
                // already set the bar to zero.
                if (!player.isOnline() || !isRunning) {
                    this.cancel();
                    return;
                }

                progress -= step;
                if (progress <= 0.0f) {
                    player.setExp(0.0f);
                    this.cancel();
                } else {
                    player.setExp(progress);
                }
            }
        }.runTaskTimer(plugin, 0, 1L);
    }

    private void hitBlock(FallingBlock block) {
        // The block must leave the list. If it stayed, the game task would see a dead block that
        // is not on the ground and end the round as lost.
        activeBlocks.remove(block);
        block.remove();
        player.spawnParticle(Particle.EXPLOSION, block.getLocation(), 5);
        player.playSound(block.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1.5f);
        currentScore++;

        player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                new TextComponent(ChatColor.GOLD + "Punkte: " + ChatColor.YELLOW + currentScore));

        spawnFallingSand();
    }

    private void spawnFallingSand() {
        Location pos1 = plugin.getConfigManager().getLocation("pos1");
        Location pos2 = plugin.getConfigManager().getLocation("pos2");
        Location spawnLoc;

        // This picks a uniform point in the box spanned by pos1 and pos2, in pos1's world. For
        // example, x values 0 and 10 with a random value of 0.3 give x = 3. If either corner is
        // missing, the block spawns 10 blocks above the player.
        if (pos1 != null && pos2 != null) {
            double minX = Math.min(pos1.getX(), pos2.getX()), maxX = Math.max(pos1.getX(), pos2.getX());
            double minY = Math.min(pos1.getY(), pos2.getY()), maxY = Math.max(pos1.getY(), pos2.getY());
            double minZ = Math.min(pos1.getZ(), pos2.getZ()), maxZ = Math.max(pos1.getZ(), pos2.getZ());
            Random r = new Random();
            double x = minX + (maxX - minX) * r.nextDouble();
            double y = minY + (maxY - minY) * r.nextDouble();
            double z = minZ + (maxZ - minZ) * r.nextDouble();
            spawnLoc = new Location(pos1.getWorld(), x, y, z);
        } else {
            spawnLoc = player.getLocation().add(0, 10, 0);
        }

        FallingBlock fb = spawnLoc.getWorld().spawnFallingBlock(spawnLoc, Material.SAND.createBlockData());
        fb.setDropItem(false);
        fb.setHurtEntities(false);
        activeBlocks.add(fb);

        // The block is hidden from every other player online at spawn time, so each player sees
        // only their own sand.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!online.getUniqueId().equals(player.getUniqueId())) {
                online.hideEntity(plugin, fb);
            }
        }
    }

    public void stopGame(boolean lost) {
        // stopGame also runs when no round is active, from joinLobby and leaveGame. It copes with
        // a null task and an empty list, and still clears the inventory and the bar.
        isRunning = false;
        if (gameTask != null) gameTask.cancel();
        for (FallingBlock fb : activeBlocks) fb.remove();
        activeBlocks.clear();
        player.getInventory().clear();

        // XP-Leiste beim Stoppen zurücksetzen
        player.setExp(0.0f);

        // The highscore is stored per difficulty and written only when beaten. With an old score
        // of 7, a score of 9 is saved and announced; a score of 7 or 0 writes nothing.
        if (currentScore > 0) {
            int oldHighscore = plugin.getStatsManager().getHighscore(player.getUniqueId(), difficulty);
            if (currentScore > oldHighscore) {
                plugin.getStatsManager().setHighscore(player.getUniqueId(), currentScore, difficulty);
                player.sendMessage(ChatColor.GOLD + "Neuer Highscore (" + getDifficultyName() + "): " + currentScore);
            }
        }
        gameManager.updateHologramIfSet();

        if (lost) {
            player.sendTitle(ChatColor.RED + "GAME OVER", ChatColor.GRAY + "Punkte: " + ChatColor.YELLOW + currentScore, 10, 60, 10);
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
        } else {
            player.sendMessage(ChatColor.YELLOW + "Runde beendet.");
        }
    }

    public void restoreInventory() {
        if (savedInventory != null) {
            // Restores what startLobby captured, then clears the saved copy so that a later
            // startLobby captures fresh state.
            player.getInventory().setContents(savedInventory);
            player.getInventory().setArmorContents(savedArmor);
            player.setGameMode(savedGameMode);
            savedInventory = null;
            savedArmor = null;
        }
    }

    public boolean isBlockOwner(Entity entity) { return activeBlocks.contains(entity); }
    public boolean isRunning() { return isRunning; }

    public void setDifficulty(int diff) { this.difficulty = diff; }
    public int getDifficulty() { return difficulty; }
    /**
     * The value 1 gives "Leicht", 2 gives "Mittel", and any other value gives "Schwer".
     */
    public String getDifficultyName() {
        if(difficulty == 1) return "Leicht";
        if(difficulty == 2) return "Mittel";
        return "Schwer";
    }

    public void setLaserColor(Color color) { this.laserColor = color; }
    public void setHoeMaterial(Material mat) { this.hoeMaterial = mat; }
}
