/*
 * Each constant carries a lookup name, kind, family, device id and digest id, and every static
 * lookup scans the constants in declaration order for an exact, case-sensitive name match. The
 * kind-specific getters reject a name of another kind, while getAlgorithmName and getAlgorithmId
 * accept any kind. Unknown names give null for objects and 0 for ids.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Algorithms the SDK accepts by name: their kind, family ("SM2", "RSA", "THRESHOLD", "SM4",
 * "AES", "DES", "3DES"), device algorithm id and, for signatures, the digest id.
 **/
public enum AlgorithmConstant {
    SM2_1("SM2_1", Kind.ASYMMETRIC, "SM2", 0x00020100, 0),
    RSA("RSA", Kind.ASYMMETRIC, "RSA", 0x00010000, 0),
    THRESHOLD("THRESHOLD", Kind.ASYMMETRIC, "THRESHOLD", 0x00020100, 0),
    SM3_SM2("SM3_SM2", Kind.SIGNATURE, "SM2", 0x00020100, 1),
    SHA1_RSA("SHA1_RSA", Kind.SIGNATURE, "RSA", 0x00010000, 2),
    SHA256_RSA("SHA256_RSA", Kind.SIGNATURE, "RSA", 0x00010000, 4),
    SM4_ECB("SM4_ECB", Kind.SYMMETRIC, "SM4", 0x00000401, 0),
    AES_ECB("AES_ECB", Kind.SYMMETRIC, "AES", 0x00002001, 0),
    DES_ECB("DES_ECB", Kind.SYMMETRIC, "DES", 0x00001001, 0),
    /**
     * Its lookup name is "3DES_ECB", not the constant's own name, so a lookup by "DES3_ECB" finds
     * nothing.
     */
    DES3_ECB("3DES_ECB", Kind.SYMMETRIC, "3DES", 0x00001101, 0);

    /**
     * Kind only filters lookups; it is package-private, so callers outside this package cannot
     * name it.
     */
    enum Kind { ASYMMETRIC, SIGNATURE, SYMMETRIC }

    private final String algName;
    private final Kind kind;
    private final String family;
    private final int id;
    private final int hashId;

    AlgorithmConstant(String algName, Kind kind, String family, int id, int hashId) {
        this.algName = algName;
        this.kind = kind;
        this.family = family;
        this.id = id;
        this.hashId = hashId;
    }

    private static AlgorithmConstant find(String name, Kind kind) {
        for (AlgorithmConstant alg : values()) {
            // A null kind matches every kind; a null name matches nothing, so find returns null.
            if (alg.algName.equals(name) && (kind == null || alg.kind == kind)) {
                return alg;
            }
        }
        return null;
    }

    /** The asymmetric algorithm of this name, or null. */
    public static AlgorithmConstant getAsymmetricAlg(String name) {
        return find(name, Kind.ASYMMETRIC);
    }

    /** The symmetric algorithm of this name, or null. */
    public static AlgorithmConstant getSymmetricAlg(String name) {
        return find(name, Kind.SYMMETRIC);
    }

    /** The signature algorithm of this name, or null. */
    public static AlgorithmConstant getSignAlg(String name) {
        return find(name, Kind.SIGNATURE);
    }

    /** The family of an algorithm name, or null for an unknown name. */
    public static String getAlgorithmName(String name) {
        AlgorithmConstant alg = find(name, null);
        return alg == null ? null : alg.family;
    }

    /** The device algorithm id of an algorithm name, or 0 for an unknown name. */
    public static int getAlgorithmId(String name) {
        // For example, "SM3_SM2" gives 0x00020100, the same id as SM2_1 and THRESHOLD.
        AlgorithmConstant alg = find(name, null);
        return alg == null ? 0 : alg.id;
    }

    /** The digest id of a signature algorithm (1 = SM3), or 0. */
    public static int getHashAlgorithm(String name) {
        // "SHA256_RSA" gives 4, while "RSA" is asymmetric and so gives 0.
        AlgorithmConstant alg = find(name, Kind.SIGNATURE);
        return alg == null ? 0 : alg.hashId;
    }
}
