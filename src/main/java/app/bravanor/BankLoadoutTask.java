package app.bravanor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.farmer.SquireFarmer;
import gg.squire.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Banking before doing a run", priority = 10000, blocking = true)
public class BankLoadoutTask extends Task
{
    private static String[] strings;
    private final Client client;
    private final SquireFarmerConfig config;
    private final SquireFarmer farmer;
    private int lastWithdrawTick;
    private CompletableFuture<Boolean> withdrawFuture;
    private BankLocation bankLocation;

    static
    {
        initStrings();
    }

    @Inject
    public BankLoadoutTask(SquireFarmer farmer, SquireFarmerConfig config, Client client)
    {
        this.farmer = farmer;
        this.config = config;
        this.client = client;
    }

    @Override
    public boolean run()
    {
        if (!farmer.isBankingRequired())
        {
            return false;
        }

        String selected = config.bankLoadout().getSelected();
        if (selected == null || selected.equals(strings[0]))
        {
            return false;
        }

        BankLoadout bankLoadout = config.bankLoadout()
            .selected(BankLoadout.class);

        if (!hasMissingLoadoutItems())
        {
            farmer.setBankingRequired(false);
            bankLocation = null;
            return false;
        }

        if (!Bank.isOpen())
        {
            if (!Bank.open())
            {
                if (bankLocation == null)
                {
                    bankLocation = BankLocation.getNearestCommon();
                }
                Movement.walkTo(bankLocation.getArea());
            }
            return true;
        }

        // Retry the withdrawal when it has been pending for more than 60 ticks
        if (client.getTickCount() - lastWithdrawTick > 60)
        {
            withdrawFuture = null;
        }

        if (withdrawFuture == null)
        {
            withdrawFuture = BankLoadouts.withdraw(bankLoadout, true);
            lastWithdrawTick = client.getTickCount();
        }

        if (withdrawFuture.isDone())
        {
            withdrawFuture.join();
            withdrawFuture = null;
            return true;
        }

        return true;
    }

    protected boolean hasMissingLoadoutItems(){
        InventorySetup inventorySetup = config.bankLoadout().selected(BankLoadout.class).getInventorySetup();
        Map<Integer, Integer> counts = new HashMap<>();

        for (int id : inventorySetup.getIds()) {
            int count = counts.getOrDefault(id, 0);
            counts.put(id, count + 1);
        }
        for(int key : counts.keySet()){
            if(key == -1){
                continue;
            }
            int value = counts.get(key);
            if(Inventory.getCount(key) < value){
                return true;
            }
        }
        return false;
    }

    private static void initStrings()
    {
        strings = new String[1];
        strings[0] = decrypt("5ZrrAVAOCfQ=", "IMyMy");
    }

    private static String decrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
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
}
