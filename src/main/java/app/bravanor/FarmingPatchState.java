/*
 * Holds one farm location's farming settings, read from RuneLite's ConfigManager: an active
 * switch, one optional setting per patch kind (herb, two allotments, flower, bush, grapes,
 * seaweed) and a nullable flag. fromConfig builds an instance by reading keys prefixed with the
 * lowercased location name. selectPatch maps a Patch to the matching setting by its type, and for
 * allotments by its object name; resolveValue and hasValue then ask that setting for a Seed.
 * needsAttention only checks that a setting is present. Config keys, the group name and the
 * allotment name fragments come from a static string table filled once when the class loads.
 */
package app.bravanor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.config.ConfigManager;

/**
 * Immutable value object: every field is final and set only in the constructor, so instances can
 * be compared and hashed by content.
 */
public final class FarmingPatchState
{
    /**
     * Master switch; hasValue reports false for every patch while this is false.
     */
    private final boolean active;
    private final HerbProtection herb;
    private final AllotmentProtection primaryAllotment;
    private final AllotmentProtection secondaryAllotment;
    private final ExtraCompostType flower;
    private final BushState bush;
    private final GrapesState grapes;
    private final HerbSeedType seaweed;
    /**
     * Kept as a nullable Boolean so "not configured" (null) stays distinct from an explicit false;
     * isFlagged folds null into false.
     */
    private final java.lang.Boolean enabledFlag;

    /**
     * Stores every argument as given, with no validation; every reference field may be null,
     * meaning that patch kind has no setting.
     */
    public FarmingPatchState(boolean active, HerbProtection herb, AllotmentProtection primaryAllotment,
                             AllotmentProtection secondaryAllotment, ExtraCompostType flower, BushState bush, GrapesState grapes, HerbSeedType seaweed, java.lang.Boolean enabledFlag)
    {
        this.active = active;
        this.herb = herb;
        this.primaryAllotment = primaryAllotment;
        this.secondaryAllotment = secondaryAllotment;
        this.flower = flower;
        this.bush = bush;
        this.grapes = grapes;
        this.seaweed = seaweed;
        this.enabledFlag = enabledFlag;
    }

    public boolean isActive()
    {
        return active;
    }

    public HerbProtection getHerb()
    {
        return herb;
    }

    public AllotmentProtection getPrimaryAllotment()
    {
        return primaryAllotment;
    }

    public AllotmentProtection getSecondaryAllotment()
    {
        return secondaryAllotment;
    }

    public ExtraCompostType getFlower()
    {
        return flower;
    }
    public BushState getBush()
    {
        return bush;
    }

    public GrapesState getGrapes()
    {
        return grapes;
    }

    public HerbSeedType getSeaweed()
    {
        return seaweed;
    }

    public java.lang.Boolean getEnabledFlag()
    {
        return enabledFlag;
    }

    public boolean isFlagged()
    {
        // Null-safe unboxing: a null flag counts as false instead of throwing on auto-unboxing.
        return enabledFlag != null && enabledFlag;
    }

    /**
     * Returns null for an unhandled patch type or for an allotment without an object name; callers
     * treat null as "no setting".
     */
    private PatchProvider selectPatch(Patch patch)
    {
        PatchType patchType = patch.getPatchType();
        switch (patchType) {
            case ALLOTMENT:
                if (patch.getObjectName() == null)
                {
                    return null;
                }

                // Allotments are the only type that needs two settings, so the object name decides
                // which one applies: a name containing strings[10] gets the primary setting, and
                // any other non-null name gets the secondary.
                if (patch.getObjectName().contains(strings[10]))
                {
                    return primaryAllotment;
                }

                return secondaryAllotment;

            case HERB:
                return herb;
            case FLOWER:
                return flower;
            case BUSH:
                return bush;
            case SEAWEED:
                return seaweed;
            case GRAPES:
                return grapes;
            default:
                return null;
        }
    }

    /**
     * Answers only whether a setting exists for the patch's kind; it ignores the active switch and
     * never asks the setting for a seed.
     */
    public boolean needsAttention(Patch patch) {
        final PatchType patchType;

        patchType = patch.getPatchType();

        if (patchType == PatchType.ALLOTMENT)
        {
            // Splits allotments into primary and secondary like selectPatch, but matches the
            // object name against strings[11].
            if (patch.getObjectName().contains(strings[11]))
            {
                return primaryAllotment != null;
            }

            return secondaryAllotment != null;
        }

        if (patchType == PatchType.HERB && herb != null)
        {
            return true;
        }
        else if (patchType == PatchType.FLOWER && flower != null)
        {
            return true;
        }
        else if ((patchType == PatchType.BUSH && bush != null))
        {
            return true;
        }
        else
        {
            // All remaining types fall through here, so any type other than the six listed returns
            // false.
            return (patchType == PatchType.GRAPES && grapes != null) || (patchType == PatchType.SEAWEED && seaweed != null);
        }
    }

    public Seed resolveValue(Patch patch)
    {
        // Returns null when no setting matches the patch or when the matching setting has no seed.
        return extractValue(selectPatch(patch));
    }

    private Seed extractValue(PatchProvider provider)
    {
        if (provider == null)
        {
            return null;
        }

        return provider.getSeed();
    }

    /**
     * True only when all three hold: the state is active, a setting matches the patch, and that
     * setting yields a seed. Evaluation stops at the first false, so getSeed is not called on a
     * null provider.
     */
    public boolean hasValue(Patch patch)
    {
        PatchProvider provider = selectPatch(patch);

        boolean hasValue = active &&
                provider != null &&
                provider.getSeed() != null;

        return hasValue;
    }

    private static <T> T loadConfig(ConfigManager manager, String profile, String key, Class<T> type)
    {
        // The stored key is the location profile joined to the setting key, read from the group
        // named by strings[9]. Every location therefore shares one group and is kept apart only by
        // the key prefix.
        String k = profile + "" + key;
        return manager.getConfiguration(strings[9], k, type);
    }

    public static FarmingPatchState fromConfig(
            ConfigManager manager,
            FarmLocation location
    )
    {
        // The location's string form, lowercased, is the prefix for all nine keys, so two
        // locations whose names differ only in case would read the same settings.
        String profile =
                location.toString().toLowerCase();

        // Boolean.TRUE.equals maps both a missing value and false to false, so an unconfigured
        // location is inactive.
        boolean active = Boolean.TRUE.equals(loadConfig(manager, profile, strings[0], Boolean.class));

        HerbProtection herb =
                loadConfig(manager, profile, strings[1], HerbProtection.class);

        ExtraCompostType flower =
                loadConfig(manager, profile, strings[2], ExtraCompostType.class);

        AllotmentProtection primary =
                loadConfig(manager, profile, strings[3], AllotmentProtection.class);

        AllotmentProtection secondary =
                loadConfig(manager, profile, strings[4], AllotmentProtection.class);

        BushState bush =
                loadConfig(manager, profile, strings[5], BushState.class);

        HerbSeedType seaweed =
                loadConfig(manager, profile, strings[6], HerbSeedType.class);

        GrapesState grapes =
                loadConfig(manager, profile, strings[7], GrapesState.class);

        // Unlike active, this value keeps its null so that an absent setting stays observable
        // through getEnabledFlag.
        Boolean enabledFlag =
                loadConfig(manager, profile, strings[8], Boolean.class);

        return new FarmingPatchState(
                active,
                herb,
                primary,
                secondary,
                flower,
                bush,
                grapes,
                seaweed,
                enabledFlag
        );
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (!(other instanceof FarmingPatchState))
        {
            return false;
        }

        FarmingPatchState that = (FarmingPatchState) other;

        // Compares the primitive first, then each nullable field with the same pattern: two nulls
        // are equal, and a null against a non-null is not. These are the same nine fields that
        // hashCode mixes, which keeps equal objects' hashes equal.
        if (this.active != that.active)
        {
            return false;
        }

        Boolean thisEnabled = this.getEnabledFlag();
        Boolean thatEnabled = that.getEnabledFlag();

        if (thisEnabled == null)
        {
            if (thatEnabled != null) return false;
        }
        else if (!thisEnabled.equals(thatEnabled))
        {
            return false;
        }

        HerbProtection thisHerb = this.getHerb();
        HerbProtection thatHerb = that.getHerb();

        if (thisHerb == null)
        {
            if (thatHerb != null) return false;
        }
        else if (!thisHerb.equals(thatHerb))
        {
            return false;
        }

        AllotmentProtection thisPrimary = this.getPrimaryAllotment();
        AllotmentProtection thatPrimary = that.getPrimaryAllotment();

        if (thisPrimary == null)
        {
            if (thatPrimary != null) return false;
        }
        else if (!thisPrimary.equals(thatPrimary))
        {
            return false;
        }

        AllotmentProtection thisSecondary = this.getSecondaryAllotment();
        AllotmentProtection thatSecondary = that.getSecondaryAllotment();

        if (thisSecondary == null)
        {
            if (thatSecondary != null) return false;
        }
        else if (!thisSecondary.equals(thatSecondary))
        {
            return false;
        }

        ExtraCompostType thisFlower = this.getFlower();
        ExtraCompostType thatFlower = that.getFlower();

        if (thisFlower == null)
        {
            if (thatFlower != null) return false;
        }
        else if (!thisFlower.equals(thatFlower))
        {
            return false;
        }

        BushState thisBush = this.getBush();
        BushState thatBush = that.getBush();

        if (thisBush == null)
        {
            if (thatBush != null) return false;
        }
        else if (!thisBush.equals(thatBush))
        {
            return false;
        }

        GrapesState thisGrapes = this.getGrapes();
        GrapesState thatGrapes = that.getGrapes();

        if (thisGrapes == null)
        {
            if (thatGrapes != null) return false;
        }
        else if (!thisGrapes.equals(thatGrapes))
        {
            return false;
        }

        HerbSeedType thisSeaweed = this.getSeaweed();
        HerbSeedType thatSeaweed = that.getSeaweed();

        if (thisSeaweed == null)
        {
            if (thatSeaweed != null) return false;
        }
        else if (!thisSeaweed.equals(thatSeaweed))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = 1;

        // Each step multiplies the running value by 59 and adds a field's contribution, with 43
        // standing in for null. Worked start for an inactive state with a null flag: 1 gives
        // 59*1+97 = 156, then 59*156+43 = 9247.
        result = 59 * result + (isActive() ? 79 : 97);

        Boolean enabledFlag = getEnabledFlag();
        result = 59 * result + (enabledFlag == null ? 43 : enabledFlag.hashCode());

        HerbProtection herb = getHerb();
        result = 59 * result + (herb == null ? 43 : herb.hashCode());

        AllotmentProtection primary = getPrimaryAllotment();
        result = 59 * result + (primary == null ? 43 : primary.hashCode());

        AllotmentProtection secondary = getSecondaryAllotment();
        result = 59 * result + (secondary == null ? 43 : secondary.hashCode());

        ExtraCompostType flower = getFlower();
        result = 59 * result + (flower == null ? 43 : flower.hashCode());

        BushState bush = getBush();
        result = 59 * result + (bush == null ? 43 : bush.hashCode());

        GrapesState grapes = getGrapes();
        result = 59 * result + (grapes == null ? 43 : grapes.hashCode());

        HerbSeedType seaweed = getSeaweed();
        result = 59 * result + (seaweed == null ? 43 : seaweed.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        // Joins the fields in constructor order with literal separators; null fields are rendered
        // as "null" by string concatenation.
        return ""
                + isActive()
                + ""
                + getHerb()
                + ""
                + getPrimaryAllotment()
                + ""
                + getSecondaryAllotment()
                + ""
                + getFlower()
                + ""
                + getBush()
                + ""
                + getGrapes()
                + ""
                + getSeaweed()
                + ""
                + getEnabledFlag()
                + "";
    }

    static {
        // Runs once when the class initialises, before any instance exists, so fromConfig and the
        // patch lookups always see a filled table.
        initStrings();
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String str, String key) {
        // Works on chars, not bytes: the Base64 result is read as UTF-8 text first, then each char
        // is XORed with the key char at the same index modulo the key length. For example, with a
        // 3-char key, index 4 uses key char 1.
        String code = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] codec = key.toCharArray();
        char[] enc = code.toCharArray();

        for (int i = 0; i < enc.length; i++) {
            char toCodec = enc[i];
            int codeAdd = i % codec.length;
            sb.append((char) (toCodec ^ codec[codeAdd]));
        }

        return String.valueOf(sb);
    }

    // Decrypts with a key taken from the digest of the given key text
    private static String digestCipherDecode(String str, String key) {
        try {
            // The key bytes are the digest of the key text, so any key string is turned into a
            // fixed-length key.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher crp = Cipher.getInstance("");

            // Mode 2 is Cipher.DECRYPT_MODE.
            crp.init(2, secretKey);

            byte[] decodeResult = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            byte[] plainResult = crp.doFinal(decodeResult);
            String decrypt = new String(plainResult, StandardCharsets.UTF_8);

            return decrypt;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // Decrypts with DES, using the first 8 bytes of the key's digest
    private static String desDecode(String str, String key) {
        try {
            // Arrays.copyOf keeps the first 8 digest bytes because a DES key is 8 bytes long; a
            // shorter digest would be padded with zero bytes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher crp = Cipher.getInstance("DES");
            crp.init(2, secretKey);

            byte[] decodeResult = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            byte[] plainResult = crp.doFinal(decodeResult);
            String decrypt = new String(plainResult, StandardCharsets.UTF_8);

            return decrypt;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private static void initStrings()
    {
        // Twelve slots: indices 0 to 8 are the setting keys read by fromConfig, 9 is the config
        // group, and 10 and 11 are the object-name fragments that allotment matching uses.
        strings = new String[12];
        strings[0] = xorDecode("", "");
        strings[1] = desDecode("", "");
        strings[2] = xorDecode("", "");
        strings[3] = xorDecode("", "");
        strings[4] = digestCipherDecode("", "");
        strings[5] = xorDecode("", "");
        strings[6] = desDecode("", "");
        strings[7] = digestCipherDecode("", "");
        strings[8] = xorDecode("", "");
        strings[9] = xorDecode("", "");
        strings[10] = desDecode("", "");
        strings[11] = digestCipherDecode("", "");
    }

    /**
     * Declared without an initializer on purpose: static initialisation runs in textual order, so
     * an initializer here would run after the static block and overwrite the table initStrings has
     * filled.
     */
    private static String[] strings;
}
