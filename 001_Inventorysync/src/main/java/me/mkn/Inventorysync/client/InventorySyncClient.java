/*
 * Client entry point, loaded only in the client environment; its initializer does no work.
 */
package me.mkn.Inventorysync.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class InventorySyncClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // クライアント側の初期化処理はなし
    }
}
