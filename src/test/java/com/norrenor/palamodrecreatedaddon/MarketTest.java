/*
 * Tests the player market through commands and screen dumps: browsing categories, buying, listing
 * a stack for sale, admin commands and the midnight clear-out. Buyers pay price plus tax, and
 * sellers pay a tax to list; the numbers asserted fit a starting balance of 100$. The last test
 * moves the JVM's default time zone through clockAt so the host clock reads noon and then
 * midnight, and its finally block puts the zone back.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameSession;

class MarketTest {
    /** Opens the market, its sell screen, puts the hotbar's first stack in the sell slot and sells it at the price. */
    static final String[] SELL_FIRST_STACK_AT_10 = {"/market", "click 1", "slot 28 shift", "type 10", "click 1"};

    @TempDir
    Path dir;

    @Test
    void theMarketShowsCategoriesTheirListingsScrollsGoesBackAndSearches() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /op Alice", "/market", "close");
            // setitem leaves the held stack in hand, so each give makes it one larger and the i-th
            // listing holds i diamonds.
            for (int i = 0; i < 45; i++) game.run("server /give Alice minecraft:diamond 1", "/market setitem Joueur 3");
            game.run("server /give Alice minecraft:emerald 1", "select 1", "/market setCategorie Gemmes", "/market setitem Gemmes 9");
            String out = game.run("/market", "screen");
            assertTrue(out.contains("Screen PlayermarketScreen") && out.contains("[item player_head x1]") && out.contains("[item emerald x1]"), out);
            out = game.run("slot 0", "screen");
            // x40 with no x41 means the first view of Joueur ends at the 40th listing, and the
            // emerald listing in Gemmes is not shown.
            assertTrue(out.contains("[item diamond x40]") && !out.contains("[item diamond x41]") && !out.contains("emerald"), out);
            out = game.run("click 3", "screen");
            // After scrolling, x45 appears and x5 is gone, so the view has moved down past the
            // first rows.
            assertTrue(out.contains("[item diamond x45]") && !out.contains("[item diamond x5]"), out);
            out = game.run("click 4", "screen");
            // Button 4 goes back to the category list, where Joueur shows as a player head.
            assertTrue(out.contains("[item player_head x1]") && !out.contains("diamond"), out);
            out = game.run("type emer", "key enter", "screen");
            assertTrue(out.contains("[item emerald x1]") && !out.contains("diamond") && !out.contains("player_head"), out);
            // Here E leaves the market open after the search, while in the inventory test E closes
            // it.
            assertTrue(game.run("key e", "screen").contains("Screen PlayermarketScreen"));
        }
    }

    @Test
    void buyingChargesPriceAndTaxForTheQuantityPaysTheSellerAndStopsAtTheStock() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /give Alice minecraft:emerald 5");
            // Alice lists her 5 emeralds at 10$ each, a 50$ listing.
            game.run(SELL_FIRST_STACK_AT_10);
            game.run("server /op Alice", "server /give Alice minecraft:diamond 1", "/market setitem Joueur 80");
            // Bob opens Joueur and then the emerald listing. Each "click 0" raises the quantity by
            // one, from 1 to 3.
            String out = game.run("join Bob", "/market", "slot 0", "slot 0", "click 0", "click 0", "screen");
            // The 1$ tax is on the 30$ price, and the Total shown is price plus tax.
            assertTrue(out.contains("Screen MarketAchatScreen") && out.contains("Prix: 30$") && out.contains("Taxes: 1$") && out.contains("Total: 31$") && out.contains("Qté achat: 3"), out);
            // The first "slot 1" buys the 3 emeralds. The second asks for 3 again while only 2
            // remain, which gives the stock refusal.
            out = game.run("slot 1", "inv", "/money", "slot 1");
            assertTrue(out.contains("[Alice] Tu as vendu x3 pour 30$.") && out.contains("[Bob] Achat effectué pour 31$.") && out.contains("3 minecraft:emerald"), out);
            // Bob's 100$ less 31$ leaves 69$.
            assertTrue(out.contains("[Bob] Votre compte actuel: 69$") && out.contains("[Bob] Stock insuffisant."), out);
            out = game.run("click 6", "slot 0", "slot 1", "slot 1", "/money");
            // The admin's 80$ diamond comes to 84$ with tax, which is more than Bob's 69$. A
            // refused purchase leaves the balance unchanged.
            assertTrue(out.contains("[Bob] Pas assez d'argent. Solde=69$ / Total=84$") && out.contains("compte actuel: 69$"), out);
            // 100$, less the 2$ tax Alice paid to list her 50$ of emeralds, plus the 30$ sale: 100
            // - 2 + 30 = 128.
            assertTrue(game.run("as Alice", "/money").contains("[Alice] Votre compte actuel: 128$"));
            // An offline seller is paid too.
            game.run("leave", "as Bob", "/market", "slot 0", "slot 0", "slot 1");
            // 128$ plus the offline sale's 10$ gives 138$.
            assertTrue(game.run("join Alice", "/money").contains("[Alice] Votre compte actuel: 138$"));
        }
    }

    @Test
    void theSellScreenListsTheStackInThePlayersCategoryOnceTheTaxIsPaid() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // With the sell slot empty, confirming lists nothing and only reports that there is
            // nothing to sell.
            String out = game.run("join Alice", "server /give Alice minecraft:diamond 10", "/market", "click 1", "click 1", "type 10", "click 1");
            assertTrue(out.contains("[Alice] Aucun objet à vendre.") && !out.contains("mis en vente"), out);
            // A stack left in the sell slot comes back when the screen is closed.
            assertTrue(game.run("slot 28 shift", "close", "inv", "/market", "click 1", "type 10").contains("slot 0 (hand): 10 minecraft:diamond"));
            // Taking 100$ empties Alice's balance, so the 10 diamonds at 10$ (Total 100$) cannot
            // pay their tax and stay in the sell slot.
            out = game.run("slot 28 shift", "screen", "server /money rem Alice 100", "click 1", "screen");
            assertTrue(out.contains("Total: 100$") && out.contains("[Alice] Tu n'as pas assez d'argent pour payer la taxe.") && out.contains("[item diamond x10]"), out);
            out = game.run("server /money add Alice 5", "click 1", "inv", "/money", "server /op Alice", "/market listitems Joueur");
            // The 5$ added pays the tax on the 100$ listing exactly, leaving 0$, and the diamonds
            // leave the inventory.
            assertTrue(out.contains("[Alice] Objet mis en vente dans Joueur.") && !out.contains("minecraft:diamond") && out.contains("compte actuel: 0$"), out);
            assertTrue(out.contains("Prix=10$ | Quantité=10 | Type=JOUEUR | Vendeur=Alice"), out);
        }
    }

    @Test
    void adminCommandsNeedLevelTwoAndEditCategoriesAndListings() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Without operator rights /market is not even known as a command. After /op,
            // setCategorie still needs an item in hand to act as the category's icon.
            String out = game.run("join Alice", "/market list", "server /op Alice", "/market setCategorie Blocs");
            assertTrue(out.contains("Unknown or incomplete command") && out.contains("[Alice] Tu dois tenir l'item de la catégorie en main."), out);
            // "blocs" collides with "Blocs", so the name is checked without case. Both setitem
            // calls list the same 5 stones, so "edititem hand" without a category matches two
            // listings.
            out = game.run("server /give Alice minecraft:stone 5", "/market setCategorie Blocs", "/market setCategorie blocs", "/market setitem Nope 4",
                    "/market setitem Blocs 4", "/market setitem Blocs 7", "/market edititem hand 6", "/market edititem hand Blocs 6", "/market setTaxes 12.5");
            assertTrue(out.contains("Impossible de créer la catégorie.") && out.contains("Catégorie introuvable : Nope") && out.contains("Plusieurs annonces correspondent"), out);
            assertTrue(out.contains("Catégorie=Blocs | Nouveau prix=6$") && out.contains("Taxes du market = 12.5%"), out);
            // Reads the ID that the 4$ setitem printed, so that listing can be edited and deleted
            // by ID below.
            Matcher id = Pattern.compile("prix de 4\\$ \\| ID=(\\S+)").matcher(out);
            assertTrue(id.find(), out);
            // The rename carries both listings into Pierres: the ID'd one now at 2$ and the other
            // at 6$.
            out = game.run("/market edititem id " + id.group(1) + " 2", "/market deleteitem abc", "/market editCategorie Blocs Pierres", "/market listitems Pierres");
            assertTrue(out.contains("-> 2$") && out.contains("ID invalide.") && out.contains("Prix=2$ | Quantité=5") && out.contains("Prix=6$ | Quantité=5"), out);
            // deleteCategorie matches "pierres" without case and echoes the name as typed. It also
            // removes the category's listing, which leaves the market empty; the final call finds
            // nothing.
            out = game.run("/market deleteitem " + id.group(1), "/market listitems", "/market deleteCategorie pierres", "/market listitems", "/market deleteCategorie Pierres");
            assertTrue(out.contains("Item supprimé") && out.contains("Catégorie supprimée : pierres") && out.contains("Aucun item dans le market.") && out.contains("Catégorie introuvable."), out);
            // setitem and listitems need the two-word name quoted, while setCategorie and
            // deleteCategorie take the rest of the line as the name.
            out = game.run("/market setCategorie Pierres rares", "/market setitem \"Pierres rares\" 3", "/market listitems \"Pierres rares\"", "/market deleteCategorie Pierres rares");
            assertTrue(out.contains("Catégorie=Pierres rares | Prix=3$"), out);
        }
        try (GameSession game = GameSession.start(dir)) {
            // After the restart no category is read back, so the deletions were saved.
            assertTrue(game.run("join Alice", "server /op Alice", "/market list").contains("Aucune catégorie créée."));
        }
    }

    @Test
    void atMidnightThePlayersCategoryIsEmptiedOnceADay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /give Alice minecraft:emerald 5");
            game.run(SELL_FIRST_STACK_AT_10);
            game.run("server /op Alice", "server /give Alice minecraft:diamond 1", "/market setCategorie Gemmes", "/market setitem Gemmes 5");
            clockAt(12);
            assertTrue(game.run("tick", "/market listitems Joueur").contains("Vendeur=Alice"));
            clockAt(0);
            // The first tick at midnight removes Alice's JOUEUR-type listing. An admin listing
            // added to Joueur after that survives the next tick, so the clear-out does not repeat
            // within the same day.
            String out = game.run("tick", "/market listitems", "/market setitem Joueur 3", "tick", "/market listitems Joueur");
            assertFalse(out.contains("Type=JOUEUR"), out);
            assertTrue(out.contains("Catégorie=Gemmes") && out.contains("Catégorie=Joueur | Prix=3$"), out);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The host clock's time zone set so that the local time is now that hour (the minute just begun). */
    private static void clockAt(int hour) throws InterruptedException {
        // Waits past the minute boundary so that the offset set below still applies when the tick
        // runs.
        if (LocalTime.now().getSecond() > 55) Thread.sleep(5000);
        // Minutes since midnight UTC on the host clock.
        int minutes = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // For example, at 14:23 UTC (863 minutes), midnight needs floorMod(0 - 863, 1440) = 577
        // minutes, so a +09:37 zone reads 00:23 + 9:37 = 00:00.
        int offset = Math.floorMod(hour * 60 - minutes, 1440);
        // Offsets above 12 hours are turned into negative ones so they stay inside ZoneOffset's
        // ±18 hour range; 900 minutes becomes -540, a -09:00 zone.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((offset > 720 ? offset - 1440 : offset) * 60)));
    }
}
