/*
 * Registers the /market command tree and runs each branch against the market state stored with the
 * player's server level. Every handler works only when the source is a server player. Each one
 * fetches MarketSavedData for that player's level and reads or changes the MarketData it holds;
 * the handlers that change it then call setDirty. Listings are never edited in place: a price
 * change builds a new listing with the same id and fields, removes the old one by id and adds the
 * new one. Handlers return 0 on failure and 1, or a count, on success, and Brigadier reports that
 * number as the command result.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSavedData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.Procedure.OpenPlayerMarketProcedure;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Stateless: all work happens in static methods, so no instance is needed to register the
 * commands.
 */
public class MarketCommand {
   public MarketCommand() {
   }

   /**
    * Each dispatcher.register call adds another branch under the same "market" literal, and
    * Brigadier merges literal nodes that share a name. The bare /market keeps the openMarket
    * executor from the first call. The permission check sits on each subcommand literal, not on
    * the root, so any player can open the market while the admin branches need level 2.
    */
   public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
      // greedyString takes everything after setCategorie, so a category name may contain spaces
      // without quotes; this only works because it is the last argument.
      dispatcher.register(Commands.literal("market").executes((ctx) -> openMarket(ctx.getSource()))
              .then(Commands.literal("setCategorie").requires((s) -> s.hasPermission(2))
         .then(Commands.argument("nom", StringArgumentType.greedyString()).executes((ctx) -> setCategorie(ctx.getSource(), StringArgumentType.getString(ctx, "nom"))))));
      // doubleArg(0) rejects negative rates while parsing; there is no upper bound, so a value
      // such as 150 is accepted.
      dispatcher.register(Commands.literal("market")
              .then(Commands.literal("setTaxes").requires((s) -> s.hasPermission(2))
                      .then(Commands.argument("value", DoubleArgumentType.doubleArg(0)).executes((ctx) -> setTaxes(ctx.getSource(), DoubleArgumentType.getDouble(ctx, "value"))))));
      // oldName uses string(), so a name with spaces must be quoted. For example, /market
      // editCategorie "Blocs rares" Blocs communs renames to "Blocs communs", because the greedy
      // newName takes the rest of the line.
      dispatcher.register(Commands.literal("market")
              .then(Commands.literal("editCategorie").requires((s) -> s.hasPermission(2))
                      .then(Commands.argument("oldName", StringArgumentType.string())
                              .then(Commands.argument("newName", StringArgumentType.greedyString()).executes((ctx) -> editCategorie(ctx.getSource(), StringArgumentType.getString(ctx, "oldName"), StringArgumentType.getString(ctx, "newName"))))
                      )));
      dispatcher.register(Commands.literal("market")
              .then(Commands.literal("deleteCategorie").requires((s) -> s.hasPermission(2))
                      .then(Commands.argument("nom", StringArgumentType.greedyString())
                              .executes((ctx) -> deleteCategorie(ctx.getSource(), StringArgumentType.getString(ctx, "nom"))))));
      // The category is a quotable single string so that the price can follow it; integer(1)
      // refuses a price of zero or less.
      dispatcher.register(Commands.literal("market")
              .then(Commands.literal("setitem").requires((s) -> s.hasPermission(2))
                      .then(Commands.argument("categorie", StringArgumentType.string())
                              .then(Commands.argument("prix", IntegerArgumentType.integer(1))
                                      .executes((ctx) -> setItem(ctx.getSource(), StringArgumentType.getString(ctx, "categorie"), IntegerArgumentType.getInteger(ctx, "prix")))))));
      // Lists category names only; the listings themselves come from listitems.
      dispatcher.register(Commands.literal("market")
              .then(Commands.literal("list").requires((s) -> s.hasPermission(2))
                      .executes((ctx) -> listCategories(ctx.getSource()))));
      // Without an argument this lists every listing. With a category argument (quoted when the
      // name has spaces or accents) it filters to that category.
      dispatcher.register(Commands.literal("market")
              .then(Commands.literal("listitems").requires((s) -> s.hasPermission(2))
                      .executes((ctx) -> listItems(ctx.getSource()))
                      .then(Commands.argument("categorie", StringArgumentType.string())
                              .executes((ctx) -> listItemsInCategory(ctx.getSource(), StringArgumentType.getString(ctx, "categorie"))))));
      // Under hand, a lone value is the new price and a pair is a category followed by a price;
      // under id, the listing is chosen by its UUID text.
      dispatcher.register(Commands.literal("market")
              .then(Commands.literal("edititem")
                      .requires((s) -> s.hasPermission(2))
                      .then(Commands.literal("hand")
                              .then(Commands.argument("newPrix", IntegerArgumentType.integer(1))
                                      .executes((ctx) -> editItemInHand(ctx.getSource(), null, IntegerArgumentType.getInteger(ctx, "newPrix"))))
                              .then(Commands.argument("categorie", StringArgumentType.string())
                                      .then(Commands.argument("newPrix", IntegerArgumentType.integer(1))
                                              .executes((ctx) -> editItemInHand(ctx.getSource(), StringArgumentType.getString(ctx, "categorie"), IntegerArgumentType.getInteger(ctx, "newPrix"))))
                              )
                      )
                      .then(Commands.literal("id")
                              .then(Commands.argument("id", StringArgumentType.word())
                                      .then(Commands.argument("newPrix", IntegerArgumentType.integer(1))
                                              .executes((ctx) -> editItemPriceById(ctx.getSource(), StringArgumentType.getString(ctx, "id"), IntegerArgumentType.getInteger(ctx, "newPrix")))))
                      )));
      // The id is read with word(), which accepts the hex digits and hyphens of a UUID without
      // quotes.
      dispatcher.register(Commands.literal("market")
              .then(Commands.literal("deleteitem").requires((s) -> s.hasPermission(2))
                      .then(Commands.argument("id", StringArgumentType.word())
                              .executes((ctx) -> deleteItem(ctx.getSource(), StringArgumentType.getString(ctx, "id"))))));
   }

   /**
    * The only handler that tells a non-player source why it failed; the others return 0 without a
    * message. The procedure gets the player's level and current position along with the player.
    */
   private static int openMarket(CommandSourceStack source) {
      if (source.getEntity() instanceof ServerPlayer player) {
         OpenPlayerMarketProcedure.execute(player.level(), player.getX(), player.getY(), player.getZ(), player);
         return 1;
      } else {
         source.sendFailure(Component.literal("Commande joueur uniquement."));
         return 0;
      }
   }

   /**
    * Creates a category whose icon is a copy of the held stack, so later changes to the player's
    * hand don't alter the stored icon. addCategory decides whether the name is acceptable, and on
    * false nothing is marked dirty.
    */
   private static int setCategorie(CommandSourceStack source, String nom) {
      if (source.getEntity() instanceof ServerPlayer player) {
         ItemStack hand = player.getMainHandItem();
         if (hand.isEmpty()) {
            source.sendFailure(Component.literal("Tu dois tenir l'item de la catégorie en main."));
            return 0;
         } else {
            MarketSavedData data = MarketSavedData.get(player.serverLevel());
            MarketData market = data.getMarketData();
            boolean ok = market.addCategory(nom, hand.copy());
            if (!ok) {
               source.sendFailure(Component.literal("Impossible de créer la catégorie."));
               return 0;
            } else {
               // setDirty flags the saved data for writing on the next world save; without it the
               // new category would not be written with the world.
               data.setDirty();
               source.sendSuccess(() -> Component.literal("Catégorie créée : " + nom), true);
               return 1;
            }
         }
      } else {
         return 0;
      }
   }

   /**
    * Stores the rate as given, in percent: a value of 5.5 is echoed as "Taxes du market = 5.5%".
    */
   private static int setTaxes(CommandSourceStack source, double value) {
      if (source.getEntity() instanceof ServerPlayer player) {
         MarketSavedData data = MarketSavedData.get(player.serverLevel());
         data.getMarketData().setTaxPercent(value);
         data.setDirty();
         source.sendSuccess(() -> Component.literal("Taxes du market = " + value + "%"), true);
         return 1;
      } else {
         return 0;
      }
   }

   /**
    * Renames the category and replaces its icon with a copy of the held stack in one call; an
    * empty hand is refused before any data is read.
    */
   private static int editCategorie(CommandSourceStack source, String oldName, String newName) {
      if (source.getEntity() instanceof ServerPlayer player) {
         ItemStack hand = player.getMainHandItem();
         if (hand.isEmpty()) {
            source.sendFailure(Component.literal("Tu dois tenir le nouvel item de catégorie en main."));
            return 0;
         } else {
            MarketSavedData data = MarketSavedData.get(player.serverLevel());
            MarketData market = data.getMarketData();
            boolean ok = market.editCategory(oldName, newName, hand.copy());

            if (!ok) {
               source.sendFailure(Component.literal("Impossible d'éditer la catégorie."));
               return 0;
            } else {
               data.setDirty();
               source.sendSuccess(() -> Component.literal("Catégorie modifiée : " + oldName + " -> " + newName), true);
               return 1;
            }
         }
      } else {
         return 0;
      }
   }

   /**
    * A false result from deleteCategory is reported as an unknown category, and nothing is marked
    * dirty.
    */
   private static int deleteCategorie(CommandSourceStack source, String nom) {
      if (source.getEntity() instanceof ServerPlayer player) {
         MarketSavedData data = MarketSavedData.get(player.serverLevel());
         boolean ok = data.getMarketData().deleteCategory(nom);
         if (!ok) {
            source.sendFailure(Component.literal("Catégorie introuvable."));
            return 0;
         } else {
            data.setDirty();
            source.sendSuccess(() -> Component.literal("Catégorie supprimée : " + nom), true);
            return 1;
         }
      } else {
         return 0;
      }
   }

   /**
    * Adds an unlimited admin listing built from the held stack. It gets a fresh random UUID, the
    * stack's current count as its amount, the admin flag set, no seller UUID and the seller name
    * "Admin". For example, holding 16 diamonds and running /market setitem Minerais 50 stores a
    * listing with amount 16 at price 50.
    */
   private static int setItem(CommandSourceStack source, String categorie, int prix) {
      if (source.getEntity() instanceof ServerPlayer player) {
         ItemStack hand = player.getMainHandItem();
         if (hand.isEmpty()) {
            source.sendFailure(Component.literal("Tu dois tenir l'item à vendre en main."));
            return 0;
         } else {
            MarketSavedData data = MarketSavedData.get(player.serverLevel());
            MarketData market = data.getMarketData();
            // The category must already exist; a null result ends the command before any listing
            // is built.
            MarketData.MarketCategory category = market.getCategory(categorie);
            if (category == null) {
               source.sendFailure(Component.literal("Catégorie introuvable : " + categorie));
               return 0;
            } else {
               ItemStack stack = hand.copy();
               // The held count becomes the listing's amount, while the price argument is stored
               // separately and read back by formatListing as the per-unit price.
               int displayAmount = stack.getCount();
               MarketData.MarketListing listing = new MarketData.MarketListing(
                       UUID.randomUUID(),
                       categorie,
                       stack,
                       prix,
                       displayAmount,
                       true,
                       null,
                       "Admin"
               );

               // Validity is checked before insertion, so a rejected listing is neither added nor
               // saved.
               if (!listing.isValid()) {
                  source.sendFailure(Component.literal("Impossible d'ajouter cet item à la catégorie."));
                  return 0;
               } else {
                  market.addListing(listing);
                  data.setDirty();
                  // The reply shows the generated id, which is the key that edititem id and
                  // deleteitem expect.
                  source.sendSuccess(() -> Component.literal(
                          "Item admin illimité ajouté dans la catégorie " + categorie + " au prix de " + prix + "$ | ID=" + listing.id()
                  ), true);
                  return 1;
               }
            }
         }
      } else {
         return 0;
      }
   }

   /**
    * Returns the number of categories as the command result; an empty list is a failure with
    * result 0. Passing false to sendSuccess keeps these lines to the caller instead of
    * broadcasting them to operators.
    */
   private static int listCategories(CommandSourceStack source) {
      if (source.getEntity() instanceof ServerPlayer player) {
         MarketSavedData data = MarketSavedData.get(player.serverLevel());
         List<MarketData.MarketCategory> categories = data.getMarketData().getCategories();

         if (categories.isEmpty()) {
            source.sendFailure(Component.literal("Aucune catégorie créée."));
            return 0;
         } else {
            source.sendSuccess(() -> Component.literal("=== Catégories du market ==="), false);

            for (MarketData.MarketCategory category : categories) {
               source.sendSuccess(() -> Component.literal("- " + category.name()), false);
            }

            return categories.size();
         }
      } else {
         return 0;
      }
   }

   /**
    * Same pattern as listCategories, applied to every listing with one formatted line each, and
    * the result is the listing count.
    */
   private static int listItems(CommandSourceStack source) {
      if (source.getEntity() instanceof ServerPlayer player) {
         MarketSavedData data = MarketSavedData.get(player.serverLevel());
         List<MarketData.MarketListing> listings = data.getMarketData().getListings();

         if (listings.isEmpty()) {
            source.sendFailure(Component.literal("Aucun item dans le market."));
            return 0;
         }

         source.sendSuccess(() -> Component.literal("=== Tous les items du market ==="), false);

         for (MarketData.MarketListing listing : listings) {
            source.sendSuccess(() -> Component.literal(formatListing(listing)), false);
         }

         return listings.size();
      } else {
         return 0;
      }
   }

   /**
    * Category matching ignores case, so "minerais" lists items filed under "Minerais". The header
    * is sent before the scan, so an empty result shows the header followed by the failure line.
    */
   private static int listItemsInCategory(CommandSourceStack source, String categorie) {
      if (source.getEntity() instanceof ServerPlayer player) {
         MarketSavedData data = MarketSavedData.get(player.serverLevel());
         List<MarketData.MarketListing> listings = data.getMarketData().getListings();
         int count = 0;

         source.sendSuccess(() -> Component.literal("=== Items de la catégorie " + categorie + " ==="), false);

         for (MarketData.MarketListing listing : listings) {
            if (listing.categoryName().equalsIgnoreCase(categorie)) {
               source.sendSuccess(() -> Component.literal(formatListing(listing)), false);
               count++;
            }
         }

         if (count == 0) {
            source.sendFailure(Component.literal("Aucun item trouvé dans la catégorie " + categorie));
            return 0;
         }

         return count;
      } else {
         return 0;
      }
   }

    /**
     * Modifie le prix unitaire de l'item tenu en main.
     *
     * Utilisation :
     * /market edititem hand <newPrix>
     * /market edititem hand <categorie> <newPrix>
     */
    private static int editItemInHand(CommandSourceStack source, String categorie, int newPrix) {
        // Finds the listing to reprice by comparing each stored stack with the held one, then
        // replaces it with a copy at the new price.
        if (source.getEntity() instanceof ServerPlayer player) {
            ItemStack hand = player.getMainHandItem();

            if (hand.isEmpty()) {
                source.sendFailure(Component.literal("Tu dois tenir l'item à modifier en main."));
                return 0;
            }

            MarketSavedData data = MarketSavedData.get(player.serverLevel());
            MarketData market = data.getMarketData();

            MarketData.MarketListing found = null;
            int matches = 0;

            for (MarketData.MarketListing listing : market.getListings()) {
                // Listings with a null or empty stack are skipped before comparison.
                if (listing == null || listing.stack() == null || listing.stack().isEmpty()) {
                    continue;
                }

                // A match needs the same item and the same components, while the stack count is
                // ignored; a renamed or enchanted stack therefore does not match a plain one.
                boolean sameItem = ItemStack.isSameItemSameComponents(listing.stack(), hand);

                if (!sameItem) {
                    continue;
                }

                // A blank category is treated the same as no category.
                if (categorie != null && !categorie.isBlank()) {
                    if (!listing.categoryName().equalsIgnoreCase(categorie)) {
                        continue;
                    }
                }

                // found keeps the last match in iteration order, while matches counts every match.
                found = listing;
                matches++;
            }

            if (matches == 0) {
                if (categorie != null && !categorie.isBlank()) {
                    source.sendFailure(Component.literal("Aucune annonce trouvée pour cet item dans la catégorie " + categorie + "."));
                } else {
                    source.sendFailure(Component.literal("Aucune annonce trouvée pour l'item tenu en main."));
                }
                return 0;
            }

            // Ambiguity is refused only when no category is given. Example: the held item is
            // listed in categories A and B; without a category matches is 2 and the command fails,
            // while with "b" only the B listing matches. If several listings match inside the
            // given category, the last one found is edited.
            if (matches > 1 && (categorie == null || categorie.isBlank())) {
                source.sendFailure(Component.literal(
                        "Plusieurs annonces correspondent à cet item. Précise la catégorie : /market edititem hand <categorie> <prix>"
                ));
                return 0;
            }

            // Rebuilds the listing with every field copied except the price, keeping its id so
            // that later id-based commands still reach it.
            MarketData.MarketListing edited = new MarketData.MarketListing(
                    found.id(),
                    found.categoryName(),
                    found.stack().copy(),
                    newPrix,
                    found.amount(),
                    found.adminListing(),
                    found.sellerUuid(),
                    found.sellerName()
            );

            // Removal by id comes before insertion so that the old and new entries sharing the id
            // are never in the list together.
            market.removeListing(found.id());
            market.addListing(edited);
            data.setDirty();

            String itemName = found.stack().getHoverName().getString();
            String categoryNameFinal = found.categoryName();

            source.sendSuccess(() -> Component.literal(
                    "Prix modifié : " + itemName
                            + " | Catégorie=" + categoryNameFinal
                            + " | Nouveau prix=" + newPrix + "$"
            ), true);

            return 1;
        }

        return 0;
    }

    /**
     * Version avec ID, utilisée par /market edititem id <id> <newPrix>.
     */
    private static int editItemPriceById(CommandSourceStack source, String idString, int newPrix) {
        // Parses the text as a UUID first; malformed text is reported as an invalid id instead of
        // letting the exception escape the command.
        if (source.getEntity() instanceof ServerPlayer player) {
            UUID id;

            try {
                id = UUID.fromString(idString);
            } catch (IllegalArgumentException e) {
                source.sendFailure(Component.literal("ID invalide."));
                return 0;
            }

            MarketSavedData data = MarketSavedData.get(player.serverLevel());
            MarketData market = data.getMarketData();

            // A null result means no listing has this id.
            MarketData.MarketListing listing = market.getListingById(id);

            if (listing == null) {
                source.sendFailure(Component.literal("Item introuvable pour l'ID : " + idString));
                return 0;
            }

            // Same rebuild and replace-by-id steps as editItemInHand, with no ambiguity check
            // because the lookup returns at most one listing.
            MarketData.MarketListing edited = new MarketData.MarketListing(
                    listing.id(),
                    listing.categoryName(),
                    listing.stack().copy(),
                    newPrix,
                    listing.amount(),
                    listing.adminListing(),
                    listing.sellerUuid(),
                    listing.sellerName()
            );

            market.removeListing(listing.id());
            market.addListing(edited);
            data.setDirty();

            source.sendSuccess(() -> Component.literal(
                    "Prix modifié pour l'item " + listing.stack().getHoverName().getString()
                            + " -> " + newPrix + "$"
            ), true);

            return 1;
        }

        return 0;
    }

   /**
    * Same lookup, rebuild and replacement as editItemPriceById; the confirmation echoes the id
    * text instead of the item name.
    */
   private static int editItemPrice(CommandSourceStack source, String idString, int newPrix) {
      if (source.getEntity() instanceof ServerPlayer player) {
         UUID id;

         try {
            id = UUID.fromString(idString);
         } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal("ID invalide."));
            return 0;
         }

         MarketSavedData data = MarketSavedData.get(player.serverLevel());
         MarketData market = data.getMarketData();

         MarketData.MarketListing listing = market.getListingById(id);

         if (listing == null) {
            source.sendFailure(Component.literal("Item introuvable pour l'ID : " + idString));
            return 0;
         }

         MarketData.MarketListing edited = new MarketData.MarketListing(
                 listing.id(),
                 listing.categoryName(),
                 listing.stack().copy(),
                 newPrix,
                 listing.amount(),
                 listing.adminListing(),
                 listing.sellerUuid(),
                 listing.sellerName()
         );

         market.removeListing(listing.id());
         market.addListing(edited);
         data.setDirty();

         source.sendSuccess(() -> Component.literal("Prix modifié pour l'item " + idString + " -> " + newPrix + "$"), true);
         return 1;
      } else {
         return 0;
      }
   }

   /**
    * removeListing reports whether anything was removed, so one call both checks existence and
    * deletes; setDirty runs only when it did.
    */
   private static int deleteItem(CommandSourceStack source, String idString) {
      if (source.getEntity() instanceof ServerPlayer player) {
         UUID id;

         try {
            id = UUID.fromString(idString);
         } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal("ID invalide."));
            return 0;
         }

         MarketSavedData data = MarketSavedData.get(player.serverLevel());
         boolean ok = data.getMarketData().removeListing(id);

         if (!ok) {
            source.sendFailure(Component.literal("Item introuvable pour l'ID : " + idString));
            return 0;
         }

         data.setDirty();
         source.sendSuccess(() -> Component.literal("Item supprimé : " + idString), true);
         return 1;
      } else {
         return 0;
      }
   }

   /**
    * Builds the one-line summary used by both listing commands. A null or blank seller name prints
    * as "Aucun", so admin listings from setItem print "Admin". The type reads ADMIN/ILLIMITE for
    * admin listings and JOUEUR otherwise.
    */
   private static String formatListing(MarketData.MarketListing listing) {
      String seller = listing.sellerName() == null || listing.sellerName().isBlank()
              ? "Aucun"
              : listing.sellerName();

      String type = listing.adminListing() ? "ADMIN/ILLIMITE" : "JOUEUR";

      return "ID=" + listing.id()
              + " | Item=" + listing.stack().getHoverName().getString()
              + " | Catégorie=" + listing.categoryName()
              + " | Prix=" + listing.pricePerUnit() + "$"
              + " | Quantité=" + listing.amount()
              + " | Type=" + type
              + " | Vendeur=" + seller;
   }
}
