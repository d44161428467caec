package app.bravanor;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name="Harvesting crops", priority=5, blocking = true, register=true)
public class HarvestTask extends CropTask
{
    private static String[] strings;

    static
    {
        strings = new String[2];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptXor("", "");
    }

    private final ExecutorService executor;

    private int lastTick;

    private boolean busy;
    private boolean shouldStop;
    private Player localPlayer;

    private Patch targetPatch;
    private int lastAnimation = -1;
    private int lastAnimationTick = 0;
    private int lastInventoryTick;
    private boolean cancelled;
    private int waitTicks = 1;
    private int lastHarvestTick = Integer.MAX_VALUE;

    @Override
    public boolean isBusy()
    {
        return !Movement.shouldWalk();
    }

    @Inject
    public HarvestTask(PatchManager manager, SquireFarmerConfig config, Client client, ExecutorService executor)
    {
        super(manager, config, client, (x) -> x.getCropState() == CropState.HARVESTABLE);
        this.executor = executor;
    }

    private static String decryptXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    private static String decryptCipher(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe
    public void onClientTick(ClientTick e)
    {
        if (localPlayer == null) return;
        if (PatchType.typeOf(lastAnimation) != PatchType.HERB) return;

        if (localPlayer.getAnimationFrame() == 1)
        {
            int tick = client.getTickCount();
            if (tick - lastAnimationTick <= 3 && !busy)
            {
                busy = true;
                return;
            }
            lastAnimationTick = tick;
        }
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged e)
    {
        if (e.getActor() != Players.getLocal()) return;

        int id = e.getActor().getAnimation();
        if (id == -1 && PatchType.typeOf(lastAnimation) != null)
        {
            lastHarvestTick = client.getTickCount();
        }
        else if (PatchType.typeOf(id) != null)
        {
            lastAnimationTick = client.getTickCount();
        }

        lastAnimation = id;
    }

    @Subscribe
    public void onItemContainerChanged(ItemContainerChanged e)
    {
        if (e.getItemContainer() != client.getItemContainer(InventoryID.INVENTORY)) {
            return;
        }

        int tick = client.getTickCount();
        if (tick - 1 == lastInventoryTick && tick - lastAnimationTick <= 4)
        {
            busy = true;
        }
        else if (tick - lastInventoryTick > waitTicks)
        {
            busy = false;
        }
        lastInventoryTick = tick;
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged e)
    {
        busy = false;
    }

    private boolean isReady(Player player, Patch patch)
    {
        switch (patch.getPatchType())
        {
            case HERB:
                return player.isAnimating();
            case ALLOTMENT:
                return player.isIdle();
            default:
                return true;
        }
    }

    @Override
    public boolean performAction(Patch patch)
    {
        TileObject target = patch.findNearest(client);

        if (!Inventory.isFull() && target != null && target.hasAction(Patch.actionMatcher))
        {
            localPlayer = Players.getLocal();

            if (localPlayer.getAnimation() != -1 && patch.getPatchType() != PatchType.HERB) return false;

            // Magic secateurs
            Item secateurs = Inventory.getFirst(7409);

            if (secateurs != null)
            {
                secateurs.interact(strings[0]);
                return true;
            }

            // Bucket
            Item bucket = Inventory.getFirst(BucketKind.EMPTY_BUCKET.getItemId());

            if (bucket != null)
            {
                bucket.interact(strings[1]);
            }

            if (target.distanceTo(localPlayer) <= 3)
            {
                PatchType expectedType = patch.getPatchType();

                // Still busy with a harvest that started a few ticks ago
                if (busy && client.getTickCount() - lastAnimationTick <= 4) return false;

                target = patch.findNearest(client);
                if (target == null) return false;

                TileObject finalTarget = target;

                executor.submit(() -> {
                    int clicks = expectedType != PatchType.ALLOTMENT && expectedType != PatchType.HERB ?
                            1 : (Rand.nextInt(5, 7));
                    do
                    {
                        finalTarget.interact(0);
                        Time.sleep(Rand.nextInt(300, 600));
                    }
                    while (Players.getLocal().isMoving());

                    for (int i = 0; i < clicks; i++)
                    {
                        finalTarget.interact(0);
                        Time.sleep(Rand.nextInt(300, 600));
                    }
                });

                waitTicks = expectedType == PatchType.ALLOTMENT ? 1 : 3;
                sleep(6);
                busy = true;
                return true;
            }

            this.targetPatch = patch;
            return interactWithTarget(patch, (obj) -> obj.interact(Patch.actionMatcher));
        }
        return false;
    }
}
