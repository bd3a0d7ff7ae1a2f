/*
 * Builds a fixed 1171-byte array by searching for each byte instead of reading it from stored
 * bytes. sha1_32 reduces a buffer to the first four bytes of its SHA-1 digest as one big-endian
 * int. A() fills a new zero-filled buffer one slot at a time, in index order. For each slot it
 * tries every value of a small range until sha1_32 of the whole buffer equals the int stored for
 * that slot. Every check hashes all 1171 bytes, so each stored int depends on every slot already
 * filled and on the later slots still being zero. That is why the loops must run exactly in the
 * order written; the two methods share no fields.
 */
package com.welvivel.moyou.find.editevideo.filter;

import java.security.MessageDigest;

/**
 * Has only static methods and keeps no fields, so calls need no setup. A() does all its work on a
 * local array and returns that array, and each call starts over from a new zero-filled buffer.
 */
public class authpack
{
  /**
   * Returns the first four bytes of the SHA-1 digest of buf as one int, with digest[0] as the most
   * significant byte, or 0 if the digest can't be computed. A real digest whose first four bytes
   * are all zero also yields 0, so a caller can't tell failure from that case by the return value
   * alone.
   */
  public static int sha1_32(byte[] buf)
  {
    try
    {
      // A new MessageDigest is obtained on every call, so no digest state carries over from one
      // call to the next. digest(buf) hashes the whole array, every byte from index 0 to the end,
      // not just a filled prefix.
      byte[] digest = MessageDigest.getInstance("SHA1").digest(buf);
      // Each byte is masked with 0xFF before shifting so its sign doesn't spread. A digest byte of
      // 0x80 is -128 as a Java byte, and without the mask -128 << 16 would set all sixteen upper
      // bits. The four masked parts never overlap, so + gives the same result as |. Example: bytes
      // 0x12, 0x34, 0x56, 0x78 give 0x12345678 = 305419896. Any first byte of 0x80 or more makes
      // the int negative, which is why many stored values in A() are negative.
      int i = ((digest[0] & 0xFF) << 24) + ((digest[1] & 0xFF) << 16) + ((digest[2] & 0xFF) << 8) + ((digest[3] & 0xFF) << 0);
      return i;
    }
    catch (Exception e) {}
    // Reached only when getInstance or digest threw. The exception is dropped and 0 is returned,
    // so a caller comparing against a nonzero stored value just sees a mismatch rather than an
    // error.
    return 0;
  }
  
  // Each byte is recovered by trying the values of its range until the
  // first four bytes of the buffer's SHA-1 match the stored value.
  public static byte[] A()
  {
    // Java zero-fills the new array, and the method relies on that. Every check hashes all 1171
    // bytes, so when slot k is being tried, slots k+1 through 1170 are still zero. That is the
    // buffer state each stored int was taken from.
    byte[] buf = new byte[1171];
    // One counter is shared by every loop. Each loop's initializer resets it, so a value left by
    // an earlier loop never carries into the next, and its final value is never read after a loop
    // ends.
    int i;
    // Slot 0 tries 93 through 105, thirteen candidates. If none matches, the loop runs out with
    // buf[0] holding the last value written, 105, and no error is raised. The same fall-through
    // applies to every loop below, and the method always returns buf whatever happened in them.
    for (i = 93; i < 106; i++)
    {
      // The cast keeps the low eight bits of i. Every range in this method lies within -128..127,
      // so the byte stored always equals i exactly.
      buf[0] = ((byte)i);
      // Compares the hash of the entire buffer with the int stored for slot 0. The result depends
      // on the candidate just written and on the 1170 zeros after it.
      if (sha1_32(buf) == -656853435) {
        // Leaving on a match keeps the matching candidate in buf[0]. No later loop writes slot 0
        // again, so from here on that byte is fixed and is part of every later hash.
        break;
      }
    }
    // Seven candidates, 121 through 127. The bound is 128, so i stops before any value the byte
    // cast would wrap: a bound of 129 would also write (byte)128, which is -128, as an eighth try.
    for (i = 121; i < 128; i++)
    {
      buf[1] = ((byte)i);
      if (sha1_32(buf) == 1006240568) {
        break;
      }
    }
    // Fourteen candidates, -98 through -85. A Java byte is signed, so as unsigned bytes these are
    // 158 through 171. sha1_32 hashes bit patterns, so only the bits written matter, not how they
    // are read.
    for (i = -98; i < -84; i++)
    {
      buf[2] = ((byte)i);
      if (sha1_32(buf) == 759439296) {
        break;
      }
    }
    // Sixteen candidates, -57 through -42. When these checks run, slots 0 to 2 hold their matched
    // values and slots 4 to 1170 are still zero, which is the exact buffer the stored int for slot
    // 3 was taken from.
    for (i = -57; i < -41; i++)
    {
      buf[3] = ((byte)i);
      if (sha1_32(buf) == -1600516259) {
        break;
      }
    }
    // Thirteen candidates, -80 through -68. Each try costs one SHA-1 over all 1171 bytes, so this
    // slot hashes at most 13 × 1171 = 15,223 bytes before it settles or runs out.
    for (i = -80; i < -67; i++)
    {
      buf[4] = ((byte)i);
      if (sha1_32(buf) == -527334776) {
        break;
      }
    }
    // Seven candidates, 118 through 124. A candidate that fails is not undone; the next pass
    // overwrites slot 5 before its own check. Only the last value written survives, whether the
    // loop breaks or runs out.
    for (i = 118; i < 125; i++)
    {
      buf[5] = ((byte)i);
      if (sha1_32(buf) == 1407266408) {
        break;
      }
    }
    // Eight candidates, -21 through -14. Without a match the slot keeps -14, the last value the
    // body wrote. i ends at the bound -13, which is never stored.
    for (i = -21; i < -13; i++)
    {
      buf[6] = ((byte)i);
      if (sha1_32(buf) == 635953024) {
        break;
      }
    }
    // Starts at -128, the smallest byte value, and runs to -113, sixteen candidates, or 128
    // through 143 read as unsigned. Because the lower end is Byte.MIN_VALUE, the range can't be
    // widened downward.
    for (i = -128; i < -112; i++)
    {
      buf[7] = ((byte)i);
      if (sha1_32(buf) == 1078918781) {
        break;
      }
    }
    // Six candidates, -46 through -41. The test is exact equality of 32-bit ints. The first
    // candidate in ascending order whose digest starts with the stored four bytes is kept, and
    // nothing after it is tried.
    for (i = -46; i < -40; i++)
    {
      buf[8] = ((byte)i);
      if (sha1_32(buf) == -751391495) {
        break;
      }
    }
    // Twenty-seven candidates, -8 through 18, crossing zero. Trying 0 writes the value the slot
    // already held before the loop, so that one check hashes the same buffer the slot had going
    // in.
    for (i = -8; i < 19; i++)
    {
      buf[9] = ((byte)i);
      if (sha1_32(buf) == -1105378012) {
        break;
      }
    }
    // Twenty-eight candidates, -114 through -87. At up to 28 × 1171 = 32,788 bytes hashed, wide
    // ranges like this one account for most of the time A() spends.
    for (i = -114; i < -86; i++)
    {
      buf[10] = ((byte)i);
      if (sha1_32(buf) == 1520528764) {
        break;
      }
    }
    // Seven candidates, 74 through 80. Each loop body names its slot index directly. The loops
    // can't be reordered or merged without recomputing every later stored int, because each check
    // sees exactly the slots filled before it.
    for (i = 74; i < 81; i++)
    {
      buf[11] = ((byte)i);
      if (sha1_32(buf) == -117197450) {
        break;
      }
    }
    // Twenty-nine candidates, -17 through 11, with zero inside the range. If nothing matches, the
    // slot falls back to 11, the last value written, not to the zero it started with.
    for (i = -17; i < 12; i++)
    {
      buf[12] = ((byte)i);
      if (sha1_32(buf) == 17043016) {
        break;
      }
    }
    // Eleven candidates, 115 through 125. None of these loops reads a value back from buf. The
    // only output of each step is the byte it leaves in its own slot.
    for (i = 115; i < 126; i++)
    {
      buf[13] = ((byte)i);
      if (sha1_32(buf) == 749460842) {
        break;
      }
    }
    // Seven candidates, -38 through -32, which are 218 through 224 as unsigned bytes.
    for (i = -38; i < -31; i++)
    {
      buf[14] = ((byte)i);
      if (sha1_32(buf) == 1770865257) {
        break;
      }
    }
    // Sixteen candidates, 82 through 97. Fifteen slots are already settled before this one, and
    // 1155 zero slots follow it while its checks run.
    for (i = 82; i < 98; i++)
    {
      buf[15] = ((byte)i);
      if (sha1_32(buf) == -39763223) {
        break;
      }
    }
    // Twelve candidates, -27 through -16. If getInstance or digest failed, sha1_32 would return 0
    // here. The stored int for this slot is nonzero, so every check would fail and the slot would
    // keep -16.
    for (i = -27; i < -15; i++)
    {
      buf[16] = ((byte)i);
      if (sha1_32(buf) == 2023670011) {
        break;
      }
    }
    // Twenty candidates, -69 through -50, which are 187 through 206 as unsigned bytes.
    for (i = -69; i < -49; i++)
    {
      buf[17] = ((byte)i);
      if (sha1_32(buf) == -2120962810) {
        break;
      }
    }
    // Fifteen candidates, -25 through -11. Each check builds a fresh MessageDigest through
    // getInstance, so this slot can cost up to fifteen provider lookups as well as fifteen
    // digests.
    for (i = -25; i < -10; i++)
    {
      buf[18] = ((byte)i);
      if (sha1_32(buf) == 1201093955) {
        break;
      }
    }
    // Eighteen candidates, 56 through 73. All are positive and below 128, so the cast changes
    // nothing and signedness plays no part.
    for (i = 56; i < 74; i++)
    {
      buf[19] = ((byte)i);
      if (sha1_32(buf) == -773855610) {
        break;
      }
    }
    // Twenty-six candidates, -73 through -48. In the worst case 26 × 1171 = 30,446 bytes are
    // hashed for this slot.
    for (i = -73; i < -47; i++)
    {
      buf[20] = ((byte)i);
      if (sha1_32(buf) == 104106390) {
        break;
      }
    }
    // Fourteen candidates, 27 through 40. Ranges differ from slot to slot, but every loop has the
    // same shape. Changing one loop's bounds only decides whether that slot can still reach its
    // match, provided the earlier slots are unchanged.
    for (i = 27; i < 41; i++)
    {
      buf[21] = ((byte)i);
      if (sha1_32(buf) == 1443772193) {
        break;
      }
    }
    // Eighteen candidates, -114 through -97. Negative ranges cover bytes with the high bit set;
    // read as unsigned these run 142 through 159.
    for (i = -114; i < -96; i++)
    {
      buf[22] = ((byte)i);
      if (sha1_32(buf) == -1057974799) {
        break;
      }
    }
    // Eleven candidates, -31 through -21. The check can pass only if slots 0 to 22 already hold
    // the values the stored int was derived with. There is no separate validation step, so an
    // upstream change shows up here only as the loop running out.
    for (i = -31; i < -20; i++)
    {
      buf[23] = ((byte)i);
      if (sha1_32(buf) == 708551363) {
        break;
      }
    }
    // Seventeen candidates, 106 through 122. If none matches, the slot keeps 122 and i ends at
    // 123.
    for (i = 106; i < 123; i++)
    {
      buf[24] = ((byte)i);
      if (sha1_32(buf) == 1560231782) {
        break;
      }
    }
    // Five candidates, -76 through -72. Narrow ranges cost few digests: at most 5 × 1171 = 5,855
    // bytes hashed.
    for (i = -76; i < -71; i++)
    {
      buf[25] = ((byte)i);
      if (sha1_32(buf) == 1244879520) {
        break;
      }
    }
    for (i = 35; i < 52; i++)
    {
      buf[26] = ((byte)i);
      if (sha1_32(buf) == 789708283) {
        break;
      }
    }
    // Fourteen candidates, 59 through 72. i reaches 73 only when no candidate matched; on a match
    // it keeps the matching value until the next loop resets it.
    for (i = 59; i < 73; i++)
    {
      buf[27] = ((byte)i);
      if (sha1_32(buf) == 715163862) {
        break;
      }
    }
    // Only three candidates, -99 through -97, which are 157 through 159 as unsigned bytes. This is
    // one of the narrowest searches so far, so the slot costs at most three digests.
    for (i = -99; i < -96; i++)
    {
      buf[28] = ((byte)i);
      if (sha1_32(buf) == -817566121) {
        break;
      }
    }
    for (i = 48; i < 69; i++)
    {
      buf[29] = ((byte)i);
      if (sha1_32(buf) == -1021769365) {
        break;
      }
    }
    // Sixteen candidates, 62 through 77. The match is judged on four digest bytes only: sha1_32
    // discards the other sixteen bytes of the digest, and nothing else is compared.
    for (i = 62; i < 78; i++)
    {
      buf[30] = ((byte)i);
      if (sha1_32(buf) == 399371712) {
        break;
      }
    }
    for (i = -53; i < -37; i++)
    {
      buf[31] = ((byte)i);
      if (sha1_32(buf) == 993685423) {
        break;
      }
    }
    // Seventeen candidates, -123 through -107, near the bottom of the byte range but not touching
    // -128.
    for (i = -123; i < -106; i++)
    {
      buf[32] = ((byte)i);
      if (sha1_32(buf) == -133089147) {
        break;
      }
    }
    // Thirty-one candidates, 23 through 53, one of the widest ranges in the method. Up to 31 ×
    // 1171 = 36,301 bytes are hashed for this slot alone.
    for (i = 23; i < 54; i++)
    {
      buf[33] = ((byte)i);
      if (sha1_32(buf) == -791070402) {
        break;
      }
    }
    for (i = 87; i < 107; i++)
    {
      buf[34] = ((byte)i);
      if (sha1_32(buf) == 469371851) {
        break;
      }
    }
    // Sixteen candidates, 92 through 107. A negative stored int only means the first digest byte
    // has its top bit set. It says nothing about the sign of the candidate being tried.
    for (i = 92; i < 108; i++)
    {
      buf[35] = ((byte)i);
      if (sha1_32(buf) == -2024485411) {
        break;
      }
    }
    for (i = 101; i < 109; i++)
    {
      buf[36] = ((byte)i);
      if (sha1_32(buf) == -1469280072) {
        break;
      }
    }
    // Four candidates, -54 through -51. On exhaustion the slot keeps -51 and i stops at -50.
    for (i = -54; i < -50; i++)
    {
      buf[37] = ((byte)i);
      if (sha1_32(buf) == 1186658861) {
        break;
      }
    }
    // Ten candidates, -1 through 8. Zero is the second value tried, after -1, and it reproduces
    // the slot's starting content for that one check.
    for (i = -1; i < 9; i++)
    {
      buf[38] = ((byte)i);
      if (sha1_32(buf) == -797338311) {
        break;
      }
    }
    // Twenty-eight candidates, -43 through -16, costing at most 28 × 1171 = 32,788 hashed bytes.
    for (i = -43; i < -15; i++)
    {
      buf[39] = ((byte)i);
      if (sha1_32(buf) == -916422195) {
        break;
      }
    }
    // Eighteen candidates, -77 through -60, which are 179 through 196 as unsigned bytes.
    for (i = -77; i < -59; i++)
    {
      buf[40] = ((byte)i);
      if (sha1_32(buf) == 1783420527) {
        break;
      }
    }
    // Thirty candidates, -3 through 26, spanning zero. When nothing matches, the slot is left at
    // 26, the largest value in the range.
    for (i = -3; i < 27; i++)
    {
      buf[41] = ((byte)i);
      if (sha1_32(buf) == 1177040021) {
        break;
      }
    }
    for (i = 26; i < 43; i++)
    {
      buf[42] = ((byte)i);
      if (sha1_32(buf) == -178135407) {
        break;
      }
    }
    for (i = -75; i < -65; i++)
    {
      buf[43] = ((byte)i);
      if (sha1_32(buf) == 1041886525) {
        break;
      }
    }
    // Nine candidates, -7 through 1. The range ends one past zero, so when nothing matches the
    // slot is left at 1, not at the zero it started with.
    for (i = -7; i < 2; i++)
    {
      buf[44] = ((byte)i);
      if (sha1_32(buf) == -478558271) {
        break;
      }
    }
    for (i = 26; i < 46; i++)
    {
      buf[45] = ((byte)i);
      if (sha1_32(buf) == 358976502) {
        break;
      }
    }
    // Twenty-five candidates, 3 through 27. The lower bound is above zero, so the slot's starting
    // zero is never one of the values tested.
    for (i = 3; i < 28; i++)
    {
      buf[46] = ((byte)i);
      if (sha1_32(buf) == 1886173954) {
        break;
      }
    }
    for (i = 76; i < 97; i++)
    {
      buf[47] = ((byte)i);
      if (sha1_32(buf) == -1622029372) {
        break;
      }
    }
    for (i = -50; i < -31; i++)
    {
      buf[48] = ((byte)i);
      if (sha1_32(buf) == -1797017779) {
        break;
      }
    }
    for (i = -48; i < -39; i++)
    {
      buf[49] = ((byte)i);
      if (sha1_32(buf) == -1217106180) {
        break;
      }
    }
    // Four candidates, -59 through -56. Forty-nine slots are filled by now; every one of them
    // feeds into the digest checked here.
    for (i = -59; i < -55; i++)
    {
      buf[50] = ((byte)i);
      if (sha1_32(buf) == 632954959) {
        break;
      }
    }
    for (i = -72; i < -63; i++)
    {
      buf[51] = ((byte)i);
      if (sha1_32(buf) == 93804034) {
        break;
      }
    }
    for (i = -98; i < -79; i++)
    {
      buf[52] = ((byte)i);
      if (sha1_32(buf) == 173196924) {
        break;
      }
    }
    for (i = -85; i < -73; i++)
    {
      buf[53] = ((byte)i);
      if (sha1_32(buf) == 96983779) {
        break;
      }
    }
    for (i = -27; i < -9; i++)
    {
      buf[54] = ((byte)i);
      if (sha1_32(buf) == 1024199697) {
        break;
      }
    }
    // Starts at -128 and runs to -118, eleven candidates. As unsigned bytes that is 128 through
    // 138.
    for (i = -128; i < -117; i++)
    {
      buf[55] = ((byte)i);
      if (sha1_32(buf) == 1458552445) {
        break;
      }
    }
    // Another range starting at -128, this time nineteen candidates through -110. It is set apart
    // from the previous slot's range; each slot's bounds are independent.
    for (i = -128; i < -109; i++)
    {
      buf[56] = ((byte)i);
      if (sha1_32(buf) == -1495479324) {
        break;
      }
    }
    for (i = 31; i < 38; i++)
    {
      buf[57] = ((byte)i);
      if (sha1_32(buf) == -1600799019) {
        break;
      }
    }
    for (i = 26; i < 36; i++)
    {
      buf[58] = ((byte)i);
      if (sha1_32(buf) == 967793127) {
        break;
      }
    }
    // Four candidates, -74 through -71. The fallback on exhaustion is -71.
    for (i = -74; i < -70; i++)
    {
      buf[59] = ((byte)i);
      if (sha1_32(buf) == -1630236781) {
        break;
      }
    }
    // Twenty candidates, -105 through -86. Slot 60's check hashes 60 settled bytes, this
    // candidate, and 1110 zeros.
    for (i = -105; i < -85; i++)
    {
      buf[60] = ((byte)i);
      if (sha1_32(buf) == 1745080475) {
        break;
      }
    }
    for (i = -73; i < -62; i++)
    {
      buf[61] = ((byte)i);
      if (sha1_32(buf) == -24555932) {
        break;
      }
    }
    // Twenty-two candidates, 24 through 45, up to 22 × 1171 = 25,762 bytes hashed.
    for (i = 24; i < 46; i++)
    {
      buf[62] = ((byte)i);
      if (sha1_32(buf) == 1846590792) {
        break;
      }
    }
    for (i = -69; i < -56; i++)
    {
      buf[63] = ((byte)i);
      if (sha1_32(buf) == -594795813) {
        break;
      }
    }
    for (i = -61; i < -45; i++)
    {
      buf[64] = ((byte)i);
      if (sha1_32(buf) == 1567309509) {
        break;
      }
    }
    for (i = 51; i < 61; i++)
    {
      buf[65] = ((byte)i);
      if (sha1_32(buf) == -1688602312) {
        break;
      }
    }
    for (i = 3; i < 19; i++)
    {
      buf[66] = ((byte)i);
      if (sha1_32(buf) == -1425533914) {
        break;
      }
    }
    for (i = -47; i < -35; i++)
    {
      buf[67] = ((byte)i);
      if (sha1_32(buf) == 633344281) {
        break;
      }
    }
    // Twenty-two candidates, 34 through 55. Like every loop here, it stops at the first passing
    // value in ascending order and ignores any later value in the range that would also pass.
    for (i = 34; i < 56; i++)
    {
      buf[68] = ((byte)i);
      if (sha1_32(buf) == 1843719270) {
        break;
      }
    }
    for (i = 10; i < 28; i++)
    {
      buf[69] = ((byte)i);
      if (sha1_32(buf) == 168570748) {
        break;
      }
    }
    // Ten candidates, -11 through -2. The range stops two short of zero, so the slot's starting
    // value is never tested.
    for (i = -11; i < -1; i++)
    {
      buf[70] = ((byte)i);
      if (sha1_32(buf) == 1953635548) {
        break;
      }
    }
    for (i = -55; i < -48; i++)
    {
      buf[71] = ((byte)i);
      if (sha1_32(buf) == -1691298182) {
        break;
      }
    }
    // Twenty-four candidates, -119 through -96. The worst case is 24 × 1171 = 28,104 hashed bytes.
    for (i = -119; i < -95; i++)
    {
      buf[72] = ((byte)i);
      if (sha1_32(buf) == 1520230079) {
        break;
      }
    }
    for (i = 99; i < 118; i++)
    {
      buf[73] = ((byte)i);
      if (sha1_32(buf) == 1434281326) {
        break;
      }
    }
    // Fifteen candidates, -106 through -92, which are 150 through 164 as unsigned bytes.
    for (i = -106; i < -91; i++)
    {
      buf[74] = ((byte)i);
      if (sha1_32(buf) == 2096514177) {
        break;
      }
    }
    // Twelve candidates, 116 through 127, ending at the largest byte value. The < 128 bound keeps
    // the cast from wrapping.
    for (i = 116; i < 128; i++)
    {
      buf[75] = ((byte)i);
      if (sha1_32(buf) == -1922357459) {
        break;
      }
    }
    // Nineteen candidates, 109 through 127. This is the second slot in a row whose range reaches
    // 127, each bounded by 128.
    for (i = 109; i < 128; i++)
    {
      buf[76] = ((byte)i);
      if (sha1_32(buf) == 501990035) {
        break;
      }
    }
    for (i = -120; i < -97; i++)
    {
      buf[77] = ((byte)i);
      if (sha1_32(buf) == 6057500) {
        break;
      }
    }
    // Nine candidates, 51 through 59. Each slot's stored int is checked against the whole buffer,
    // not a running digest, so nothing computed for slot 77 is reused here.
    for (i = 51; i < 60; i++)
    {
      buf[78] = ((byte)i);
      if (sha1_32(buf) == 1708231704) {
        break;
      }
    }
    for (i = -6; i < 1; i++)
    {
      buf[79] = ((byte)i);
      if (sha1_32(buf) == 1708231704) {
        break;
      }
    }
    // Fifteen candidates, -69 through -55. The fallback on no match is -55.
    for (i = -69; i < -54; i++)
    {
      buf[80] = ((byte)i);
      if (sha1_32(buf) == 430396197) {
        break;
      }
    }
    for (i = 3; i < 21; i++)
    {
      buf[81] = ((byte)i);
      if (sha1_32(buf) == 2090425747) {
        break;
      }
    }
    for (i = 69; i < 77; i++)
    {
      buf[82] = ((byte)i);
      if (sha1_32(buf) == -796486673) {
        break;
      }
    }
    for (i = 43; i < 60; i++)
    {
      buf[83] = ((byte)i);
      if (sha1_32(buf) == 5885716) {
        break;
      }
    }
    for (i = -20; i < -3; i++)
    {
      buf[84] = ((byte)i);
      if (sha1_32(buf) == 268692266) {
        break;
      }
    }
    // Eighteen candidates, -95 through -78, which are 161 through 178 as unsigned bytes.
    for (i = -95; i < -77; i++)
    {
      buf[85] = ((byte)i);
      if (sha1_32(buf) == 274093944) {
        break;
      }
    }
    for (i = 57; i < 73; i++)
    {
      buf[86] = ((byte)i);
      if (sha1_32(buf) == -1743735497) {
        break;
      }
    }
    for (i = 50; i < 69; i++)
    {
      buf[87] = ((byte)i);
      if (sha1_32(buf) == 625278249) {
        break;
      }
    }
    // Nine candidates, -5 through 3, with zero as the sixth value tried.
    for (i = -5; i < 4; i++)
    {
      buf[88] = ((byte)i);
      if (sha1_32(buf) == -1236919495) {
        break;
      }
    }
    for (i = 98; i < 112; i++)
    {
      buf[89] = ((byte)i);
      if (sha1_32(buf) == -1231122555) {
        break;
      }
    }
    for (i = -122; i < -103; i++)
    {
      buf[90] = ((byte)i);
      if (sha1_32(buf) == 2099119705) {
        break;
      }
    }
    // Six candidates, -122 through -117. A narrow range means few chances for an unintended
    // four-byte match before the intended one.
    for (i = -122; i < -116; i++)
    {
      buf[91] = ((byte)i);
      if (sha1_32(buf) == -1853945539) {
        break;
      }
    }
    for (i = -63; i < -39; i++)
    {
      buf[92] = ((byte)i);
      if (sha1_32(buf) == 523861218) {
        break;
      }
    }
    for (i = 17; i < 34; i++)
    {
      buf[93] = ((byte)i);
      if (sha1_32(buf) == 264145447) {
        break;
      }
    }
    // Six candidates, -23 through -18, at most 6 × 1171 = 7,026 bytes hashed.
    for (i = -23; i < -17; i++)
    {
      buf[94] = ((byte)i);
      if (sha1_32(buf) == -599485057) {
        break;
      }
    }
    for (i = 16; i < 32; i++)
    {
      buf[95] = ((byte)i);
      if (sha1_32(buf) == 1608449249) {
        break;
      }
    }
    for (i = 11; i < 26; i++)
    {
      buf[96] = ((byte)i);
      if (sha1_32(buf) == 1416523912) {
        break;
      }
    }
    // Three candidates, 36 through 38. The loop breaks at the first of them whose check passes and
    // otherwise keeps 38.
    for (i = 36; i < 39; i++)
    {
      buf[97] = ((byte)i);
      if (sha1_32(buf) == 1608519552) {
        break;
      }
    }
    for (i = -105; i < -81; i++)
    {
      buf[98] = ((byte)i);
      if (sha1_32(buf) == -471211822) {
        break;
      }
    }
    for (i = 52; i < 62; i++)
    {
      buf[99] = ((byte)i);
      if (sha1_32(buf) == -191920403) {
        break;
      }
    }
    // Sixteen candidates, 48 through 63. One hundred slots are settled at this point, and 1070
    // zeros follow slot 100 in each hash.
    for (i = 48; i < 64; i++)
    {
      buf[100] = ((byte)i);
      if (sha1_32(buf) == -1386031924) {
        break;
      }
    }
    for (i = 54; i < 62; i++)
    {
      buf[101] = ((byte)i);
      if (sha1_32(buf) == 1980966948) {
        break;
      }
    }
    // Five candidates, -119 through -115. The slot's result depends on all 102 earlier bytes being
    // exactly the ones matched so far.
    for (i = -119; i < -114; i++)
    {
      buf[102] = ((byte)i);
      if (sha1_32(buf) == -1502935230) {
        break;
      }
    }
    for (i = -24; i < -3; i++)
    {
      buf[103] = ((byte)i);
      if (sha1_32(buf) == -1219480234) {
        break;
      }
    }
    for (i = 113; i < 121; i++)
    {
      buf[104] = ((byte)i);
      if (sha1_32(buf) == 975742619) {
        break;
      }
    }
    for (i = -54; i < -38; i++)
    {
      buf[105] = ((byte)i);
      if (sha1_32(buf) == 1254999972) {
        break;
      }
    }
    for (i = -45; i < -38; i++)
    {
      buf[106] = ((byte)i);
      if (sha1_32(buf) == -392769318) {
        break;
      }
    }
    for (i = 73; i < 81; i++)
    {
      buf[107] = ((byte)i);
      if (sha1_32(buf) == 2022968068) {
        break;
      }
    }
    for (i = -89; i < -73; i++)
    {
      buf[108] = ((byte)i);
      if (sha1_32(buf) == 393908102) {
        break;
      }
    }
    // Four candidates, 17 through 20. If no match, the slot keeps 20 and every later check hashes
    // that value in its place.
    for (i = 17; i < 21; i++)
    {
      buf[109] = ((byte)i);
      if (sha1_32(buf) == 318701088) {
        break;
      }
    }
    for (i = -30; i < -9; i++)
    {
      buf[110] = ((byte)i);
      if (sha1_32(buf) == -1913532183) {
        break;
      }
    }
    // Twenty-six candidates, 102 through 127, reaching the top of the byte range. The bound 128 is
    // never cast or stored.
    for (i = 102; i < 128; i++)
    {
      buf[111] = ((byte)i);
      if (sha1_32(buf) == 579245150) {
        break;
      }
    }
    for (i = -72; i < -47; i++)
    {
      buf[112] = ((byte)i);
      if (sha1_32(buf) == 1078904816) {
        break;
      }
    }
    for (i = 22; i < 48; i++)
    {
      buf[113] = ((byte)i);
      if (sha1_32(buf) == -985065844) {
        break;
      }
    }
    for (i = -57; i < -45; i++)
    {
      buf[114] = ((byte)i);
      if (sha1_32(buf) == 359387186) {
        break;
      }
    }
    for (i = -128; i < -112; i++)
    {
      buf[115] = ((byte)i);
      if (sha1_32(buf) == -2106224597) {
        break;
      }
    }
    for (i = -46; i < -25; i++)
    {
      buf[116] = ((byte)i);
      if (sha1_32(buf) == 1476957724) {
        break;
      }
    }
    for (i = 79; i < 94; i++)
    {
      buf[117] = ((byte)i);
      if (sha1_32(buf) == -1242800797) {
        break;
      }
    }
    for (i = -30; i < -11; i++)
    {
      buf[118] = ((byte)i);
      if (sha1_32(buf) == 32484535) {
        break;
      }
    }
    for (i = 82; i < 89; i++)
    {
      buf[119] = ((byte)i);
      if (sha1_32(buf) == -245998763) {
        break;
      }
    }
    // Seven candidates, -119 through -113, which are 137 through 143 as unsigned bytes.
    for (i = -119; i < -112; i++)
    {
      buf[120] = ((byte)i);
      if (sha1_32(buf) == -1193080830) {
        break;
      }
    }
    for (i = 39; i < 58; i++)
    {
      buf[121] = ((byte)i);
      if (sha1_32(buf) == 803500560) {
        break;
      }
    }
    for (i = -87; i < -67; i++)
    {
      buf[122] = ((byte)i);
      if (sha1_32(buf) == 1208319996) {
        break;
      }
    }
    for (i = -79; i < -63; i++)
    {
      buf[123] = ((byte)i);
      if (sha1_32(buf) == 1874125590) {
        break;
      }
    }
    for (i = 79; i < 94; i++)
    {
      buf[124] = ((byte)i);
      if (sha1_32(buf) == -520007457) {
        break;
      }
    }
    for (i = 92; i < 111; i++)
    {
      buf[125] = ((byte)i);
      if (sha1_32(buf) == -1732059509) {
        break;
      }
    }
    for (i = 60; i < 76; i++)
    {
      buf[126] = ((byte)i);
      if (sha1_32(buf) == -1762085117) {
        break;
      }
    }
    for (i = -70; i < -52; i++)
    {
      buf[127] = ((byte)i);
      if (sha1_32(buf) == -1510527651) {
        break;
      }
    }
    for (i = 41; i < 61; i++)
    {
      buf[128] = ((byte)i);
      if (sha1_32(buf) == -1143741984) {
        break;
      }
    }
    for (i = 70; i < 79; i++)
    {
      buf[129] = ((byte)i);
      if (sha1_32(buf) == -1107103128) {
        break;
      }
    }
    for (i = 10; i < 25; i++)
    {
      buf[130] = ((byte)i);
      if (sha1_32(buf) == -1604048049) {
        break;
      }
    }
    for (i = -111; i < -99; i++)
    {
      buf[131] = ((byte)i);
      if (sha1_32(buf) == -1204259024) {
        break;
      }
    }
    for (i = -87; i < -71; i++)
    {
      buf[132] = ((byte)i);
      if (sha1_32(buf) == 961665819) {
        break;
      }
    }
    for (i = 34; i < 55; i++)
    {
      buf[133] = ((byte)i);
      if (sha1_32(buf) == -960853421) {
        break;
      }
    }
    // Fourteen candidates, 1 through 14. The range starts just above zero, so the initial zero is
    // not among the values tested.
    for (i = 1; i < 15; i++)
    {
      buf[134] = ((byte)i);
      if (sha1_32(buf) == 998532432) {
        break;
      }
    }
    for (i = -38; i < -23; i++)
    {
      buf[135] = ((byte)i);
      if (sha1_32(buf) == 2054344483) {
        break;
      }
    }
    for (i = 27; i < 45; i++)
    {
      buf[136] = ((byte)i);
      if (sha1_32(buf) == -1154592012) {
        break;
      }
    }
    for (i = -67; i < -59; i++)
    {
      buf[137] = ((byte)i);
      if (sha1_32(buf) == 1654442604) {
        break;
      }
    }
    // Twenty-seven candidates, -27 through -1. The range stops one short of zero; on exhaustion
    // the slot holds -1, which is 0xFF as a raw byte.
    for (i = -27; i < 0; i++)
    {
      buf[138] = ((byte)i);
      if (sha1_32(buf) == 2009348471) {
        break;
      }
    }
    for (i = -23; i < -11; i++)
    {
      buf[139] = ((byte)i);
      if (sha1_32(buf) == -1103338166) {
        break;
      }
    }
    for (i = -5; i < 11; i++)
    {
      buf[140] = ((byte)i);
      if (sha1_32(buf) == -1103338166) {
        break;
      }
    }
    for (i = -38; i < -29; i++)
    {
      buf[141] = ((byte)i);
      if (sha1_32(buf) == 118919625) {
        break;
      }
    }
    // Thirty candidates, 60 through 89. The worst case is 30 × 1171 = 35,130 hashed bytes for this
    // slot.
    for (i = 60; i < 90; i++)
    {
      buf[142] = ((byte)i);
      if (sha1_32(buf) == 1997229923) {
        break;
      }
    }
    // Thirty-one candidates, -62 through -32, tied for the widest range seen here, at up to 36,301
    // hashed bytes.
    for (i = -62; i < -31; i++)
    {
      buf[143] = ((byte)i);
      if (sha1_32(buf) == -145756833) {
        break;
      }
    }
    for (i = -91; i < -67; i++)
    {
      buf[144] = ((byte)i);
      if (sha1_32(buf) == 109552598) {
        break;
      }
    }
    for (i = 6; i < 25; i++)
    {
      buf[145] = ((byte)i);
      if (sha1_32(buf) == -1915654245) {
        break;
      }
    }
    for (i = -71; i < -57; i++)
    {
      buf[146] = ((byte)i);
      if (sha1_32(buf) == -860119723) {
        break;
      }
    }
    for (i = -123; i < -111; i++)
    {
      buf[147] = ((byte)i);
      if (sha1_32(buf) == 531881712) {
        break;
      }
    }
    for (i = -104; i < -86; i++)
    {
      buf[148] = ((byte)i);
      if (sha1_32(buf) == 1921089107) {
        break;
      }
    }
    for (i = -88; i < -73; i++)
    {
      buf[149] = ((byte)i);
      if (sha1_32(buf) == 1303632714) {
        break;
      }
    }
    // Nine candidates, 65 through 73. The fallback is 73.
    for (i = 65; i < 74; i++)
    {
      buf[150] = ((byte)i);
      if (sha1_32(buf) == 1747490392) {
        break;
      }
    }
    // Only one candidate, 74, so slot 151 is always set to 74. The check can decide only whether
    // the loop breaks, and with nothing left to try that changes nothing.
    for (i = 74; i < 75; i++)
    {
      buf[151] = ((byte)i);
      if (sha1_32(buf) == -963648160) {
        break;
      }
    }
    for (i = -102; i < -88; i++)
    {
      buf[152] = ((byte)i);
      if (sha1_32(buf) == -1905383483) {
        break;
      }
    }
    for (i = -35; i < -29; i++)
    {
      buf[153] = ((byte)i);
      if (sha1_32(buf) == -1605774707) {
        break;
      }
    }
    for (i = 26; i < 51; i++)
    {
      buf[154] = ((byte)i);
      if (sha1_32(buf) == -1641566833) {
        break;
      }
    }
    // Twenty-one candidates, -128 through -108. Starting at Byte.MIN_VALUE leaves no room to
    // extend the range downward.
    for (i = -128; i < -107; i++)
    {
      buf[155] = ((byte)i);
      if (sha1_32(buf) == -622637948) {
        break;
      }
    }
    for (i = -128; i < -118; i++)
    {
      buf[156] = ((byte)i);
      if (sha1_32(buf) == 1937215586) {
        break;
      }
    }
    for (i = -24; i < -9; i++)
    {
      buf[157] = ((byte)i);
      if (sha1_32(buf) == -1659695170) {
        break;
      }
    }
    for (i = 75; i < 96; i++)
    {
      buf[158] = ((byte)i);
      if (sha1_32(buf) == 1868965159) {
        break;
      }
    }
    for (i = -107; i < -88; i++)
    {
      buf[159] = ((byte)i);
      if (sha1_32(buf) == -1542114571) {
        break;
      }
    }
    // Seventeen candidates, -128 through -112, another range anchored at the smallest byte value.
    for (i = -128; i < -111; i++)
    {
      buf[160] = ((byte)i);
      if (sha1_32(buf) == 2055188610) {
        break;
      }
    }
    for (i = 70; i < 87; i++)
    {
      buf[161] = ((byte)i);
      if (sha1_32(buf) == -166392733) {
        break;
      }
    }
    for (i = -26; i < -5; i++)
    {
      buf[162] = ((byte)i);
      if (sha1_32(buf) == 1565336849) {
        break;
      }
    }
    for (i = -56; i < -38; i++)
    {
      buf[163] = ((byte)i);
      if (sha1_32(buf) == 611056267) {
        break;
      }
    }
    for (i = -24; i < -7; i++)
    {
      buf[164] = ((byte)i);
      if (sha1_32(buf) == 1853120186) {
        break;
      }
    }
    for (i = -110; i < -98; i++)
    {
      buf[165] = ((byte)i);
      if (sha1_32(buf) == 1158305739) {
        break;
      }
    }
    for (i = 21; i < 38; i++)
    {
      buf[166] = ((byte)i);
      if (sha1_32(buf) == 690927321) {
        break;
      }
    }
    for (i = -125; i < -108; i++)
    {
      buf[167] = ((byte)i);
      if (sha1_32(buf) == -1111285693) {
        break;
      }
    }
    // Eight candidates, 119 through 126. The range stops one below the top, so 127 is never tried
    // for this slot.
    for (i = 119; i < 127; i++)
    {
      buf[168] = ((byte)i);
      if (sha1_32(buf) == 1142295093) {
        break;
      }
    }
    for (i = 106; i < 128; i++)
    {
      buf[169] = ((byte)i);
      if (sha1_32(buf) == 2087610858) {
        break;
      }
    }
    for (i = 28; i < 47; i++)
    {
      buf[170] = ((byte)i);
      if (sha1_32(buf) == 189115674) {
        break;
      }
    }
    for (i = 59; i < 82; i++)
    {
      buf[171] = ((byte)i);
      if (sha1_32(buf) == -2011444263) {
        break;
      }
    }
    for (i = 29; i < 57; i++)
    {
      buf[172] = ((byte)i);
      if (sha1_32(buf) == -905315164) {
        break;
      }
    }
    for (i = -102; i < -89; i++)
    {
      buf[173] = ((byte)i);
      if (sha1_32(buf) == -407563805) {
        break;
      }
    }
    // Eleven candidates, 1 through 11. The slot's starting zero is excluded from the search.
    for (i = 1; i < 12; i++)
    {
      buf[174] = ((byte)i);
      if (sha1_32(buf) == 254620384) {
        break;
      }
    }
    for (i = 108; i < 128; i++)
    {
      buf[175] = ((byte)i);
      if (sha1_32(buf) == 1133448395) {
        break;
      }
    }
    // Six candidates, 99 through 104. The fallback on exhaustion is 104.
    for (i = 99; i < 105; i++)
    {
      buf[176] = ((byte)i);
      if (sha1_32(buf) == 393617460) {
        break;
      }
    }
    for (i = -13; i < -6; i++)
    {
      buf[177] = ((byte)i);
      if (sha1_32(buf) == -919052225) {
        break;
      }
    }
    for (i = 21; i < 47; i++)
    {
      buf[178] = ((byte)i);
      if (sha1_32(buf) == 637839800) {
        break;
      }
    }
    for (i = 36; i < 46; i++)
    {
      buf[179] = ((byte)i);
      if (sha1_32(buf) == -1371595455) {
        break;
      }
    }
    // Sixteen candidates, -13 through 2, with zero as the fourteenth value tried.
    for (i = -13; i < 3; i++)
    {
      buf[180] = ((byte)i);
      if (sha1_32(buf) == 1091093740) {
        break;
      }
    }
    for (i = -61; i < -34; i++)
    {
      buf[181] = ((byte)i);
      if (sha1_32(buf) == -1571609189) {
        break;
      }
    }
    for (i = 106; i < 128; i++)
    {
      buf[182] = ((byte)i);
      if (sha1_32(buf) == 1273411655) {
        break;
      }
    }
    for (i = -94; i < -77; i++)
    {
      buf[183] = ((byte)i);
      if (sha1_32(buf) == -887561602) {
        break;
      }
    }
    for (i = -67; i < -55; i++)
    {
      buf[184] = ((byte)i);
      if (sha1_32(buf) == -2130907562) {
        break;
      }
    }
    for (i = 82; i < 104; i++)
    {
      buf[185] = ((byte)i);
      if (sha1_32(buf) == 1390794788) {
        break;
      }
    }
    for (i = 35; i < 59; i++)
    {
      buf[186] = ((byte)i);
      if (sha1_32(buf) == -875340803) {
        break;
      }
    }
    for (i = 31; i < 45; i++)
    {
      buf[187] = ((byte)i);
      if (sha1_32(buf) == -1697413800) {
        break;
      }
    }
    for (i = 76; i < 92; i++)
    {
      buf[188] = ((byte)i);
      if (sha1_32(buf) == -1282190474) {
        break;
      }
    }
    for (i = -122; i < -102; i++)
    {
      buf[189] = ((byte)i);
      if (sha1_32(buf) == 327149100) {
        break;
      }
    }
    for (i = -128; i < -113; i++)
    {
      buf[190] = ((byte)i);
      if (sha1_32(buf) == 1016952913) {
        break;
      }
    }
    for (i = 74; i < 82; i++)
    {
      buf[191] = ((byte)i);
      if (sha1_32(buf) == 682323504) {
        break;
      }
    }
    // Twenty candidates, -12 through 7, spanning zero. At up to 20 × 1171 = 23,420 bytes hashed,
    // this slot is mid-range in cost.
    for (i = -12; i < 8; i++)
    {
      buf[192] = ((byte)i);
      if (sha1_32(buf) == 228778778) {
        break;
      }
    }
    for (i = 22; i < 49; i++)
    {
      buf[193] = ((byte)i);
      if (sha1_32(buf) == 1691706763) {
        break;
      }
    }
    for (i = 1; i < 16; i++)
    {
      buf[194] = ((byte)i);
      if (sha1_32(buf) == 2082803873) {
        break;
      }
    }
    for (i = 28; i < 40; i++)
    {
      buf[195] = ((byte)i);
      if (sha1_32(buf) == 356643158) {
        break;
      }
    }
    for (i = -104; i < -90; i++)
    {
      buf[196] = ((byte)i);
      if (sha1_32(buf) == -208039336) {
        break;
      }
    }
    for (i = 52; i < 59; i++)
    {
      buf[197] = ((byte)i);
      if (sha1_32(buf) == -1464996758) {
        break;
      }
    }
    for (i = -12; i < 6; i++)
    {
      buf[198] = ((byte)i);
      if (sha1_32(buf) == -352111116) {
        break;
      }
    }
    for (i = 75; i < 100; i++)
    {
      buf[199] = ((byte)i);
      if (sha1_32(buf) == -992189511) {
        break;
      }
    }
    // Seventeen candidates, -52 through -36. Two hundred slots are already settled, and all of
    // them are inside this digest.
    for (i = -52; i < -35; i++)
    {
      buf[200] = ((byte)i);
      if (sha1_32(buf) == 675081844) {
        break;
      }
    }
    for (i = 34; i < 48; i++)
    {
      buf[201] = ((byte)i);
      if (sha1_32(buf) == 851145625) {
        break;
      }
    }
    for (i = 59; i < 79; i++)
    {
      buf[202] = ((byte)i);
      if (sha1_32(buf) == -1500708573) {
        break;
      }
    }
    for (i = 116; i < 126; i++)
    {
      buf[203] = ((byte)i);
      if (sha1_32(buf) == -2035292627) {
        break;
      }
    }
    for (i = 76; i < 103; i++)
    {
      buf[204] = ((byte)i);
      if (sha1_32(buf) == -24929895) {
        break;
      }
    }
    // Nine candidates, -128 through -120, which are 128 through 136 as unsigned bytes.
    for (i = -128; i < -119; i++)
    {
      buf[205] = ((byte)i);
      if (sha1_32(buf) == 1322910530) {
        break;
      }
    }
    for (i = 55; i < 79; i++)
    {
      buf[206] = ((byte)i);
      if (sha1_32(buf) == -107316201) {
        break;
      }
    }
    for (i = -40; i < -34; i++)
    {
      buf[207] = ((byte)i);
      if (sha1_32(buf) == 378909427) {
        break;
      }
    }
    for (i = 117; i < 128; i++)
    {
      buf[208] = ((byte)i);
      if (sha1_32(buf) == 917127578) {
        break;
      }
    }
    for (i = 51; i < 68; i++)
    {
      buf[209] = ((byte)i);
      if (sha1_32(buf) == 1984478703) {
        break;
      }
    }
    // Six candidates, 24 through 29. The only state passed from earlier loops is the bytes they
    // left in buf.
    for (i = 24; i < 30; i++)
    {
      buf[210] = ((byte)i);
      if (sha1_32(buf) == 1705994461) {
        break;
      }
    }
    for (i = 57; i < 76; i++)
    {
      buf[211] = ((byte)i);
      if (sha1_32(buf) == 1942098469) {
        break;
      }
    }
    for (i = 40; i < 63; i++)
    {
      buf[212] = ((byte)i);
      if (sha1_32(buf) == -1543625532) {
        break;
      }
    }
    for (i = -128; i < -106; i++)
    {
      buf[213] = ((byte)i);
      if (sha1_32(buf) == -678728953) {
        break;
      }
    }
    // Sixteen candidates, 112 through 127, ending at the largest byte; the bound 128 keeps the
    // cast in range.
    for (i = 112; i < 128; i++)
    {
      buf[214] = ((byte)i);
      if (sha1_32(buf) == -1949991973) {
        break;
      }
    }
    for (i = -58; i < -46; i++)
    {
      buf[215] = ((byte)i);
      if (sha1_32(buf) == -938551128) {
        break;
      }
    }
    for (i = 70; i < 84; i++)
    {
      buf[216] = ((byte)i);
      if (sha1_32(buf) == 2011436772) {
        break;
      }
    }
    for (i = 11; i < 31; i++)
    {
      buf[217] = ((byte)i);
      if (sha1_32(buf) == -1257439573) {
        break;
      }
    }
    for (i = -97; i < -75; i++)
    {
      buf[218] = ((byte)i);
      if (sha1_32(buf) == 1945097823) {
        break;
      }
    }
    for (i = 11; i < 36; i++)
    {
      buf[219] = ((byte)i);
      if (sha1_32(buf) == 183211604) {
        break;
      }
    }
    for (i = 101; i < 115; i++)
    {
      buf[220] = ((byte)i);
      if (sha1_32(buf) == -1954636426) {
        break;
      }
    }
    for (i = -123; i < -108; i++)
    {
      buf[221] = ((byte)i);
      if (sha1_32(buf) == 1419469633) {
        break;
      }
    }
    for (i = 27; i < 37; i++)
    {
      buf[222] = ((byte)i);
      if (sha1_32(buf) == 1647364403) {
        break;
      }
    }
    for (i = 55; i < 80; i++)
    {
      buf[223] = ((byte)i);
      if (sha1_32(buf) == -1797153962) {
        break;
      }
    }
    for (i = -87; i < -75; i++)
    {
      buf[224] = ((byte)i);
      if (sha1_32(buf) == 871993688) {
        break;
      }
    }
    // Ten candidates, 104 through 113. The fallback is 113.
    for (i = 104; i < 114; i++)
    {
      buf[225] = ((byte)i);
      if (sha1_32(buf) == -1488937804) {
        break;
      }
    }
    for (i = 31; i < 51; i++)
    {
      buf[226] = ((byte)i);
      if (sha1_32(buf) == -201570103) {
        break;
      }
    }
    for (i = -53; i < -32; i++)
    {
      buf[227] = ((byte)i);
      if (sha1_32(buf) == 963180029) {
        break;
      }
    }
    for (i = 86; i < 95; i++)
    {
      buf[228] = ((byte)i);
      if (sha1_32(buf) == 1152634049) {
        break;
      }
    }
    for (i = 11; i < 25; i++)
    {
      buf[229] = ((byte)i);
      if (sha1_32(buf) == -683922162) {
        break;
      }
    }
    for (i = -74; i < -64; i++)
    {
      buf[230] = ((byte)i);
      if (sha1_32(buf) == 1843777310) {
        break;
      }
    }
    for (i = -42; i < -31; i++)
    {
      buf[231] = ((byte)i);
      if (sha1_32(buf) == 724067433) {
        break;
      }
    }
    for (i = -103; i < -88; i++)
    {
      buf[232] = ((byte)i);
      if (sha1_32(buf) == 705148886) {
        break;
      }
    }
    // Thirteen candidates, -128 through -116. The worst case is 13 × 1171 = 15,223 hashed bytes.
    for (i = -128; i < -115; i++)
    {
      buf[233] = ((byte)i);
      if (sha1_32(buf) == -1950495405) {
        break;
      }
    }
    for (i = -41; i < -15; i++)
    {
      buf[234] = ((byte)i);
      if (sha1_32(buf) == 330949514) {
        break;
      }
    }
    for (i = 79; i < 85; i++)
    {
      buf[235] = ((byte)i);
      if (sha1_32(buf) == -1109345288) {
        break;
      }
    }
    for (i = -100; i < -86; i++)
    {
      buf[236] = ((byte)i);
      if (sha1_32(buf) == 1374840726) {
        break;
      }
    }
    for (i = 76; i < 94; i++)
    {
      buf[237] = ((byte)i);
      if (sha1_32(buf) == -907543778) {
        break;
      }
    }
    for (i = 40; i < 48; i++)
    {
      buf[238] = ((byte)i);
      if (sha1_32(buf) == 1862400205) {
        break;
      }
    }
    for (i = 64; i < 81; i++)
    {
      buf[239] = ((byte)i);
      if (sha1_32(buf) == -1498303084) {
        break;
      }
    }
    for (i = 101; i < 120; i++)
    {
      buf[240] = ((byte)i);
      if (sha1_32(buf) == -2004552020) {
        break;
      }
    }
    for (i = 86; i < 93; i++)
    {
      buf[241] = ((byte)i);
      if (sha1_32(buf) == -1657832225) {
        break;
      }
    }
    for (i = 113; i < 123; i++)
    {
      buf[242] = ((byte)i);
      if (sha1_32(buf) == 707681970) {
        break;
      }
    }
    for (i = 60; i < 79; i++)
    {
      buf[243] = ((byte)i);
      if (sha1_32(buf) == -443379635) {
        break;
      }
    }
    for (i = -49; i < -34; i++)
    {
      buf[244] = ((byte)i);
      if (sha1_32(buf) == -989909792) {
        break;
      }
    }
    for (i = -60; i < -51; i++)
    {
      buf[245] = ((byte)i);
      if (sha1_32(buf) == 5867306) {
        break;
      }
    }
    for (i = -76; i < -59; i++)
    {
      buf[246] = ((byte)i);
      if (sha1_32(buf) == -225940437) {
        break;
      }
    }
    for (i = 46; i < 64; i++)
    {
      buf[247] = ((byte)i);
      if (sha1_32(buf) == 1775940689) {
        break;
      }
    }
    for (i = -119; i < -100; i++)
    {
      buf[248] = ((byte)i);
      if (sha1_32(buf) == -1485729462) {
        break;
      }
    }
    for (i = -33; i < -5; i++)
    {
      buf[249] = ((byte)i);
      if (sha1_32(buf) == -758800408) {
        break;
      }
    }
    // Fifteen candidates, -92 through -78, which are 164 through 178 as unsigned bytes.
    for (i = -92; i < -77; i++)
    {
      buf[250] = ((byte)i);
      if (sha1_32(buf) == -824055156) {
        break;
      }
    }
    for (i = 108; i < 115; i++)
    {
      buf[251] = ((byte)i);
      if (sha1_32(buf) == -1191100667) {
        break;
      }
    }
    for (i = -30; i < -9; i++)
    {
      buf[252] = ((byte)i);
      if (sha1_32(buf) == 1747038183) {
        break;
      }
    }
    for (i = 24; i < 40; i++)
    {
      buf[253] = ((byte)i);
      if (sha1_32(buf) == -1245125240) {
        break;
      }
    }
    for (i = -93; i < -67; i++)
    {
      buf[254] = ((byte)i);
      if (sha1_32(buf) == 1586636341) {
        break;
      }
    }
    for (i = -79; i < -61; i++)
    {
      buf[255] = ((byte)i);
      if (sha1_32(buf) == -1811908010) {
        break;
      }
    }
    for (i = -27; i < -5; i++)
    {
      buf[256] = ((byte)i);
      if (sha1_32(buf) == -1851668146) {
        break;
      }
    }
    for (i = -72; i < -54; i++)
    {
      buf[257] = ((byte)i);
      if (sha1_32(buf) == -1136820564) {
        break;
      }
    }
    for (i = -111; i < -95; i++)
    {
      buf[258] = ((byte)i);
      if (sha1_32(buf) == 2130222159) {
        break;
      }
    }
    for (i = -59; i < -37; i++)
    {
      buf[259] = ((byte)i);
      if (sha1_32(buf) == 316907832) {
        break;
      }
    }
    for (i = 53; i < 76; i++)
    {
      buf[260] = ((byte)i);
      if (sha1_32(buf) == 475652402) {
        break;
      }
    }
    // A single candidate, -25, so slot 261 is always set to -25 whatever the check returns. The
    // one digest computed only decides a break that has no further effect.
    for (i = -25; i < -24; i++)
    {
      buf[261] = ((byte)i);
      if (sha1_32(buf) == -282824279) {
        break;
      }
    }
    for (i = -91; i < -74; i++)
    {
      buf[262] = ((byte)i);
      if (sha1_32(buf) == 2109168917) {
        break;
      }
    }
    for (i = -44; i < -29; i++)
    {
      buf[263] = ((byte)i);
      if (sha1_32(buf) == 1740735061) {
        break;
      }
    }
    for (i = 33; i < 48; i++)
    {
      buf[264] = ((byte)i);
      if (sha1_32(buf) == -1187397457) {
        break;
      }
    }
    for (i = 48; i < 58; i++)
    {
      buf[265] = ((byte)i);
      if (sha1_32(buf) == 1663907526) {
        break;
      }
    }
    // Seventeen candidates, 78 through 94.
    for (i = 78; i < 95; i++)
    {
      buf[266] = ((byte)i);
      if (sha1_32(buf) == 1103410578) {
        break;
      }
    }
    // Same range as the previous slot, 78 through 94, but a different stored int. The two checks
    // are independent, since this one also includes the byte just settled in slot 266.
    for (i = 78; i < 95; i++)
    {
      buf[267] = ((byte)i);
      if (sha1_32(buf) == 309808589) {
        break;
      }
    }
    for (i = -2; i < 9; i++)
    {
      buf[268] = ((byte)i);
      if (sha1_32(buf) == -1987117450) {
        break;
      }
    }
    for (i = -119; i < -109; i++)
    {
      buf[269] = ((byte)i);
      if (sha1_32(buf) == -1865361502) {
        break;
      }
    }
    for (i = -9; i < 12; i++)
    {
      buf[270] = ((byte)i);
      if (sha1_32(buf) == -1090045141) {
        break;
      }
    }
    for (i = 22; i < 42; i++)
    {
      buf[271] = ((byte)i);
      if (sha1_32(buf) == -940918472) {
        break;
      }
    }
    for (i = 102; i < 124; i++)
    {
      buf[272] = ((byte)i);
      if (sha1_32(buf) == 507029430) {
        break;
      }
    }
    for (i = 57; i < 77; i++)
    {
      buf[273] = ((byte)i);
      if (sha1_32(buf) == 1378578501) {
        break;
      }
    }
    for (i = 85; i < 101; i++)
    {
      buf[274] = ((byte)i);
      if (sha1_32(buf) == -952422570) {
        break;
      }
    }
    // Twenty-three candidates, -43 through -21. The fallback on no match is -21.
    for (i = -43; i < -20; i++)
    {
      buf[275] = ((byte)i);
      if (sha1_32(buf) == -359499204) {
        break;
      }
    }
    // Two candidates, 87 and 88. If 87 fails, 88 overwrites it and stays in the slot whether or
    // not its own check passes.
    for (i = 87; i < 89; i++)
    {
      buf[276] = ((byte)i);
      if (sha1_32(buf) == -1341943854) {
        break;
      }
    }
    for (i = -43; i < -25; i++)
    {
      buf[277] = ((byte)i);
      if (sha1_32(buf) == 621601119) {
        break;
      }
    }
    for (i = 72; i < 83; i++)
    {
      buf[278] = ((byte)i);
      if (sha1_32(buf) == 1376170487) {
        break;
      }
    }
    // Three candidates, 120 through 122, at most 3 × 1171 = 3,513 bytes hashed.
    for (i = 120; i < 123; i++)
    {
      buf[279] = ((byte)i);
      if (sha1_32(buf) == 797522073) {
        break;
      }
    }
    for (i = -119; i < -93; i++)
    {
      buf[280] = ((byte)i);
      if (sha1_32(buf) == -1064341276) {
        break;
      }
    }
    for (i = -116; i < -93; i++)
    {
      buf[281] = ((byte)i);
      if (sha1_32(buf) == 1816246988) {
        break;
      }
    }
    for (i = 37; i < 45; i++)
    {
      buf[282] = ((byte)i);
      if (sha1_32(buf) == 753158874) {
        break;
      }
    }
    for (i = -125; i < -104; i++)
    {
      buf[283] = ((byte)i);
      if (sha1_32(buf) == -1731358048) {
        break;
      }
    }
    // Three candidates, 62 through 64. The fallback is 64.
    for (i = 62; i < 65; i++)
    {
      buf[284] = ((byte)i);
      if (sha1_32(buf) == 1892780062) {
        break;
      }
    }
    for (i = -115; i < -92; i++)
    {
      buf[285] = ((byte)i);
      if (sha1_32(buf) == 764341112) {
        break;
      }
    }
    // Two candidates, 67 and 68. Like every two-value loop here, the second value is kept on any
    // outcome except a pass by the first.
    for (i = 67; i < 69; i++)
    {
      buf[286] = ((byte)i);
      if (sha1_32(buf) == 1823609452) {
        break;
      }
    }
    for (i = -19; i < -5; i++)
    {
      buf[287] = ((byte)i);
      if (sha1_32(buf) == 276107447) {
        break;
      }
    }
    for (i = 32; i < 43; i++)
    {
      buf[288] = ((byte)i);
      if (sha1_32(buf) == 1076877243) {
        break;
      }
    }
    for (i = 16; i < 29; i++)
    {
      buf[289] = ((byte)i);
      if (sha1_32(buf) == 2012859122) {
        break;
      }
    }
    // Twenty-four candidates, 26 through 49. Two hundred ninety slots precede this one inside
    // every digest it checks.
    for (i = 26; i < 50; i++)
    {
      buf[290] = ((byte)i);
      if (sha1_32(buf) == 2140274711) {
        break;
      }
    }
    for (i = 30; i < 45; i++)
    {
      buf[291] = ((byte)i);
      if (sha1_32(buf) == -2061698305) {
        break;
      }
    }
    for (i = -92; i < -75; i++)
    {
      buf[292] = ((byte)i);
      if (sha1_32(buf) == 313576292) {
        break;
      }
    }
    for (i = 52; i < 66; i++)
    {
      buf[293] = ((byte)i);
      if (sha1_32(buf) == -1394487151) {
        break;
      }
    }
    for (i = -121; i < -111; i++)
    {
      buf[294] = ((byte)i);
      if (sha1_32(buf) == 880083048) {
        break;
      }
    }
    for (i = 45; i < 65; i++)
    {
      buf[295] = ((byte)i);
      if (sha1_32(buf) == -1927872499) {
        break;
      }
    }
    for (i = 72; i < 93; i++)
    {
      buf[296] = ((byte)i);
      if (sha1_32(buf) == 821360238) {
        break;
      }
    }
    for (i = 101; i < 126; i++)
    {
      buf[297] = ((byte)i);
      if (sha1_32(buf) == -851172064) {
        break;
      }
    }
    for (i = -124; i < -102; i++)
    {
      buf[298] = ((byte)i);
      if (sha1_32(buf) == -1686553489) {
        break;
      }
    }
    for (i = -78; i < -57; i++)
    {
      buf[299] = ((byte)i);
      if (sha1_32(buf) == 757248469) {
        break;
      }
    }
    // Nine candidates, -108 through -100, which are 148 through 156 as unsigned bytes.
    for (i = -108; i < -99; i++)
    {
      buf[300] = ((byte)i);
      if (sha1_32(buf) == -1665333993) {
        break;
      }
    }
    // Three candidates, -54 through -52. The fallback is -52.
    for (i = -54; i < -51; i++)
    {
      buf[301] = ((byte)i);
      if (sha1_32(buf) == 841357769) {
        break;
      }
    }
    for (i = 105; i < 123; i++)
    {
      buf[302] = ((byte)i);
      if (sha1_32(buf) == 276959324) {
        break;
      }
    }
    for (i = -37; i < -28; i++)
    {
      buf[303] = ((byte)i);
      if (sha1_32(buf) == -1768799963) {
        break;
      }
    }
    for (i = -71; i < -52; i++)
    {
      buf[304] = ((byte)i);
      if (sha1_32(buf) == -664462972) {
        break;
      }
    }
    for (i = -107; i < -92; i++)
    {
      buf[305] = ((byte)i);
      if (sha1_32(buf) == 1547618707) {
        break;
      }
    }
    for (i = -114; i < -91; i++)
    {
      buf[306] = ((byte)i);
      if (sha1_32(buf) == -1977699358) {
        break;
      }
    }
    for (i = -43; i < -19; i++)
    {
      buf[307] = ((byte)i);
      if (sha1_32(buf) == 1894426187) {
        break;
      }
    }
    for (i = 85; i < 108; i++)
    {
      buf[308] = ((byte)i);
      if (sha1_32(buf) == -1291853742) {
        break;
      }
    }
    for (i = 47; i < 64; i++)
    {
      buf[309] = ((byte)i);
      if (sha1_32(buf) == -1280152017) {
        break;
      }
    }
    for (i = -66; i < -59; i++)
    {
      buf[310] = ((byte)i);
      if (sha1_32(buf) == -231994325) {
        break;
      }
    }
    for (i = -124; i < -113; i++)
    {
      buf[311] = ((byte)i);
      if (sha1_32(buf) == 1680129576) {
        break;
      }
    }
    for (i = 72; i < 87; i++)
    {
      buf[312] = ((byte)i);
      if (sha1_32(buf) == -1346597452) {
        break;
      }
    }
    for (i = 51; i < 70; i++)
    {
      buf[313] = ((byte)i);
      if (sha1_32(buf) == -932202915) {
        break;
      }
    }
    // Twenty-three candidates, 105 through 127, up to the top byte value, with the bound 128 never
    // stored.
    for (i = 105; i < 128; i++)
    {
      buf[314] = ((byte)i);
      if (sha1_32(buf) == -258030157) {
        break;
      }
    }
    for (i = 41; i < 58; i++)
    {
      buf[315] = ((byte)i);
      if (sha1_32(buf) == -1742157114) {
        break;
      }
    }
    for (i = -64; i < -55; i++)
    {
      buf[316] = ((byte)i);
      if (sha1_32(buf) == -608649191) {
        break;
      }
    }
    for (i = 85; i < 105; i++)
    {
      buf[317] = ((byte)i);
      if (sha1_32(buf) == 119895160) {
        break;
      }
    }
    for (i = 48; i < 60; i++)
    {
      buf[318] = ((byte)i);
      if (sha1_32(buf) == -954257082) {
        break;
      }
    }
    for (i = 58; i < 72; i++)
    {
      buf[319] = ((byte)i);
      if (sha1_32(buf) == -107171950) {
        break;
      }
    }
    for (i = 26; i < 42; i++)
    {
      buf[320] = ((byte)i);
      if (sha1_32(buf) == 274448628) {
        break;
      }
    }
    for (i = -82; i < -61; i++)
    {
      buf[321] = ((byte)i);
      if (sha1_32(buf) == 780441677) {
        break;
      }
    }
    for (i = 92; i < 108; i++)
    {
      buf[322] = ((byte)i);
      if (sha1_32(buf) == 1043511574) {
        break;
      }
    }
    for (i = 83; i < 102; i++)
    {
      buf[323] = ((byte)i);
      if (sha1_32(buf) == -1630025913) {
        break;
      }
    }
    for (i = 119; i < 128; i++)
    {
      buf[324] = ((byte)i);
      if (sha1_32(buf) == 1521916210) {
        break;
      }
    }
    // Seventeen candidates, 4 through 20. Zero is outside the range.
    for (i = 4; i < 21; i++)
    {
      buf[325] = ((byte)i);
      if (sha1_32(buf) == -1011798288) {
        break;
      }
    }
    for (i = 95; i < 107; i++)
    {
      buf[326] = ((byte)i);
      if (sha1_32(buf) == -1851270001) {
        break;
      }
    }
    for (i = -59; i < -37; i++)
    {
      buf[327] = ((byte)i);
      if (sha1_32(buf) == 420702262) {
        break;
      }
    }
    for (i = -29; i < -18; i++)
    {
      buf[328] = ((byte)i);
      if (sha1_32(buf) == -1413649586) {
        break;
      }
    }
    for (i = 29; i < 45; i++)
    {
      buf[329] = ((byte)i);
      if (sha1_32(buf) == -1450154864) {
        break;
      }
    }
    for (i = -71; i < -63; i++)
    {
      buf[330] = ((byte)i);
      if (sha1_32(buf) == -1798649573) {
        break;
      }
    }
    for (i = -27; i < -21; i++)
    {
      buf[331] = ((byte)i);
      if (sha1_32(buf) == -305396555) {
        break;
      }
    }
    for (i = -51; i < -35; i++)
    {
      buf[332] = ((byte)i);
      if (sha1_32(buf) == 749941159) {
        break;
      }
    }
    for (i = -30; i < -3; i++)
    {
      buf[333] = ((byte)i);
      if (sha1_32(buf) == -1303650625) {
        break;
      }
    }
    for (i = -84; i < -64; i++)
    {
      buf[334] = ((byte)i);
      if (sha1_32(buf) == -1709883318) {
        break;
      }
    }
    for (i = -43; i < -24; i++)
    {
      buf[335] = ((byte)i);
      if (sha1_32(buf) == -499132164) {
        break;
      }
    }
    for (i = 108; i < 119; i++)
    {
      buf[336] = ((byte)i);
      if (sha1_32(buf) == 172079681) {
        break;
      }
    }
    for (i = 79; i < 91; i++)
    {
      buf[337] = ((byte)i);
      if (sha1_32(buf) == 699269170) {
        break;
      }
    }
    // Seven candidates, 57 through 63.
    for (i = 57; i < 64; i++)
    {
      buf[338] = ((byte)i);
      if (sha1_32(buf) == -272036831) {
        break;
      }
    }
    // Starts at the same 57 as the previous slot but runs further, to 74, eighteen candidates. The
    // bounds of neighbouring slots are not tied to each other.
    for (i = 57; i < 75; i++)
    {
      buf[339] = ((byte)i);
      if (sha1_32(buf) == -2041087248) {
        break;
      }
    }
    for (i = 10; i < 29; i++)
    {
      buf[340] = ((byte)i);
      if (sha1_32(buf) == -476111851) {
        break;
      }
    }
    for (i = -100; i < -75; i++)
    {
      buf[341] = ((byte)i);
      if (sha1_32(buf) == 1437093237) {
        break;
      }
    }
    for (i = 5; i < 24; i++)
    {
      buf[342] = ((byte)i);
      if (sha1_32(buf) == -1991052798) {
        break;
      }
    }
    for (i = 52; i < 68; i++)
    {
      buf[343] = ((byte)i);
      if (sha1_32(buf) == -382775252) {
        break;
      }
    }
    for (i = -83; i < -75; i++)
    {
      buf[344] = ((byte)i);
      if (sha1_32(buf) == 1964075564) {
        break;
      }
    }
    for (i = -114; i < -109; i++)
    {
      buf[345] = ((byte)i);
      if (sha1_32(buf) == -948687812) {
        break;
      }
    }
    for (i = -111; i < -98; i++)
    {
      buf[346] = ((byte)i);
      if (sha1_32(buf) == 1125170740) {
        break;
      }
    }
    for (i = -111; i < -95; i++)
    {
      buf[347] = ((byte)i);
      if (sha1_32(buf) == -1591696473) {
        break;
      }
    }
    // Two candidates, 5 and 6. The fallback is 6.
    for (i = 5; i < 7; i++)
    {
      buf[348] = ((byte)i);
      if (sha1_32(buf) == -1540844284) {
        break;
      }
    }
    for (i = -37; i < -16; i++)
    {
      buf[349] = ((byte)i);
      if (sha1_32(buf) == -678499542) {
        break;
      }
    }
    // Twenty-four candidates, -103 through -80, at most 28,104 hashed bytes.
    for (i = -103; i < -79; i++)
    {
      buf[350] = ((byte)i);
      if (sha1_32(buf) == 651070000) {
        break;
      }
    }
    for (i = -113; i < -93; i++)
    {
      buf[351] = ((byte)i);
      if (sha1_32(buf) == -450358978) {
        break;
      }
    }
    for (i = -5; i < 9; i++)
    {
      buf[352] = ((byte)i);
      if (sha1_32(buf) == 539523659) {
        break;
      }
    }
    for (i = -15; i < 2; i++)
    {
      buf[353] = ((byte)i);
      if (sha1_32(buf) == 1876834827) {
        break;
      }
    }
    for (i = 33; i < 52; i++)
    {
      buf[354] = ((byte)i);
      if (sha1_32(buf) == -713566063) {
        break;
      }
    }
    for (i = -38; i < -19; i++)
    {
      buf[355] = ((byte)i);
      if (sha1_32(buf) == 1820266774) {
        break;
      }
    }
    for (i = -108; i < -98; i++)
    {
      buf[356] = ((byte)i);
      if (sha1_32(buf) == 392224621) {
        break;
      }
    }
    // Eighteen candidates, -128 through -111, anchored at the smallest byte value.
    for (i = -128; i < -110; i++)
    {
      buf[357] = ((byte)i);
      if (sha1_32(buf) == -465463139) {
        break;
      }
    }
    for (i = -128; i < -116; i++)
    {
      buf[358] = ((byte)i);
      if (sha1_32(buf) == 1396352474) {
        break;
      }
    }
    for (i = 113; i < 128; i++)
    {
      buf[359] = ((byte)i);
      if (sha1_32(buf) == 540126283) {
        break;
      }
    }
    for (i = -25; i < -20; i++)
    {
      buf[360] = ((byte)i);
      if (sha1_32(buf) == -399360845) {
        break;
      }
    }
    for (i = -88; i < -60; i++)
    {
      buf[361] = ((byte)i);
      if (sha1_32(buf) == -1902583060) {
        break;
      }
    }
    for (i = 44; i < 54; i++)
    {
      buf[362] = ((byte)i);
      if (sha1_32(buf) == 126393760) {
        break;
      }
    }
    for (i = -37; i < -30; i++)
    {
      buf[363] = ((byte)i);
      if (sha1_32(buf) == 856331678) {
        break;
      }
    }
    for (i = 56; i < 82; i++)
    {
      buf[364] = ((byte)i);
      if (sha1_32(buf) == 1012348640) {
        break;
      }
    }
    for (i = 15; i < 32; i++)
    {
      buf[365] = ((byte)i);
      if (sha1_32(buf) == 582028484) {
        break;
      }
    }
    for (i = -122; i < -101; i++)
    {
      buf[366] = ((byte)i);
      if (sha1_32(buf) == 675101280) {
        break;
      }
    }
    for (i = 5; i < 30; i++)
    {
      buf[367] = ((byte)i);
      if (sha1_32(buf) == 341401037) {
        break;
      }
    }
    for (i = 1; i < 20; i++)
    {
      buf[368] = ((byte)i);
      if (sha1_32(buf) == 752945927) {
        break;
      }
    }
    for (i = -53; i < -40; i++)
    {
      buf[369] = ((byte)i);
      if (sha1_32(buf) == 922738184) {
        break;
      }
    }
    // Twenty-nine candidates, 87 through 115. The worst case is 29 × 1171 = 33,959 hashed bytes.
    for (i = 87; i < 116; i++)
    {
      buf[370] = ((byte)i);
      if (sha1_32(buf) == -437031175) {
        break;
      }
    }
    for (i = -15; i < 2; i++)
    {
      buf[371] = ((byte)i);
      if (sha1_32(buf) == 223193692) {
        break;
      }
    }
    for (i = -43; i < -38; i++)
    {
      buf[372] = ((byte)i);
      if (sha1_32(buf) == 892829757) {
        break;
      }
    }
    for (i = 106; i < 127; i++)
    {
      buf[373] = ((byte)i);
      if (sha1_32(buf) == 1563337918) {
        break;
      }
    }
    for (i = -92; i < -64; i++)
    {
      buf[374] = ((byte)i);
      if (sha1_32(buf) == -2033139592) {
        break;
      }
    }
    for (i = 19; i < 33; i++)
    {
      buf[375] = ((byte)i);
      if (sha1_32(buf) == -1181517386) {
        break;
      }
    }
    for (i = 14; i < 30; i++)
    {
      buf[376] = ((byte)i);
      if (sha1_32(buf) == 1761491528) {
        break;
      }
    }
    for (i = -109; i < -87; i++)
    {
      buf[377] = ((byte)i);
      if (sha1_32(buf) == -366103012) {
        break;
      }
    }
    for (i = -99; i < -85; i++)
    {
      buf[378] = ((byte)i);
      if (sha1_32(buf) == -1749236695) {
        break;
      }
    }
    for (i = -105; i < -86; i++)
    {
      buf[379] = ((byte)i);
      if (sha1_32(buf) == -1694685958) {
        break;
      }
    }
    for (i = 31; i < 44; i++)
    {
      buf[380] = ((byte)i);
      if (sha1_32(buf) == 1707518978) {
        break;
      }
    }
    for (i = -94; i < -81; i++)
    {
      buf[381] = ((byte)i);
      if (sha1_32(buf) == 41767794) {
        break;
      }
    }
    for (i = -121; i < -101; i++)
    {
      buf[382] = ((byte)i);
      if (sha1_32(buf) == 593697595) {
        break;
      }
    }
    for (i = 99; i < 115; i++)
    {
      buf[383] = ((byte)i);
      if (sha1_32(buf) == -439959287) {
        break;
      }
    }
    for (i = 23; i < 45; i++)
    {
      buf[384] = ((byte)i);
      if (sha1_32(buf) == 160476968) {
        break;
      }
    }
    // Twenty-five candidates, -128 through -104. The fallback on exhaustion is -104.
    for (i = -128; i < -103; i++)
    {
      buf[385] = ((byte)i);
      if (sha1_32(buf) == -1664668305) {
        break;
      }
    }
    for (i = 64; i < 92; i++)
    {
      buf[386] = ((byte)i);
      if (sha1_32(buf) == -673138658) {
        break;
      }
    }
    for (i = -109; i < -94; i++)
    {
      buf[387] = ((byte)i);
      if (sha1_32(buf) == -1616543989) {
        break;
      }
    }
    for (i = -30; i < -16; i++)
    {
      buf[388] = ((byte)i);
      if (sha1_32(buf) == 1864065523) {
        break;
      }
    }
    for (i = -58; i < -50; i++)
    {
      buf[389] = ((byte)i);
      if (sha1_32(buf) == -939767064) {
        break;
      }
    }
    for (i = 52; i < 70; i++)
    {
      buf[390] = ((byte)i);
      if (sha1_32(buf) == -718251187) {
        break;
      }
    }
    for (i = -104; i < -85; i++)
    {
      buf[391] = ((byte)i);
      if (sha1_32(buf) == -1024611018) {
        break;
      }
    }
    for (i = -119; i < -102; i++)
    {
      buf[392] = ((byte)i);
      if (sha1_32(buf) == -321332718) {
        break;
      }
    }
    for (i = 54; i < 72; i++)
    {
      buf[393] = ((byte)i);
      if (sha1_32(buf) == 1150126224) {
        break;
      }
    }
    for (i = -102; i < -89; i++)
    {
      buf[394] = ((byte)i);
      if (sha1_32(buf) == 865653206) {
        break;
      }
    }
    for (i = 92; i < 103; i++)
    {
      buf[395] = ((byte)i);
      if (sha1_32(buf) == -845407667) {
        break;
      }
    }
    for (i = 9; i < 37; i++)
    {
      buf[396] = ((byte)i);
      if (sha1_32(buf) == -1362884514) {
        break;
      }
    }
    for (i = -9; i < 13; i++)
    {
      buf[397] = ((byte)i);
      if (sha1_32(buf) == 1792270264) {
        break;
      }
    }
    for (i = 61; i < 69; i++)
    {
      buf[398] = ((byte)i);
      if (sha1_32(buf) == -2018142945) {
        break;
      }
    }
    for (i = -18; i < -3; i++)
    {
      buf[399] = ((byte)i);
      if (sha1_32(buf) == 874735799) {
        break;
      }
    }
    // Thirteen candidates, -88 through -76. Four hundred slots are settled before this check; 770
    // zeros follow it.
    for (i = -88; i < -75; i++)
    {
      buf[400] = ((byte)i);
      if (sha1_32(buf) == 271218257) {
        break;
      }
    }
    for (i = -15; i < 2; i++)
    {
      buf[401] = ((byte)i);
      if (sha1_32(buf) == 927440843) {
        break;
      }
    }
    for (i = -90; i < -60; i++)
    {
      buf[402] = ((byte)i);
      if (sha1_32(buf) == 340206348) {
        break;
      }
    }
    for (i = -114; i < -98; i++)
    {
      buf[403] = ((byte)i);
      if (sha1_32(buf) == 1722115613) {
        break;
      }
    }
    for (i = 41; i < 66; i++)
    {
      buf[404] = ((byte)i);
      if (sha1_32(buf) == -553335149) {
        break;
      }
    }
    for (i = 74; i < 98; i++)
    {
      buf[405] = ((byte)i);
      if (sha1_32(buf) == 1768568554) {
        break;
      }
    }
    for (i = 79; i < 87; i++)
    {
      buf[406] = ((byte)i);
      if (sha1_32(buf) == 400419744) {
        break;
      }
    }
    for (i = 94; i < 112; i++)
    {
      buf[407] = ((byte)i);
      if (sha1_32(buf) == 1567427199) {
        break;
      }
    }
    // Thirty candidates, 18 through 47, one of the wider ranges, at up to 35,130 hashed bytes.
    for (i = 18; i < 48; i++)
    {
      buf[408] = ((byte)i);
      if (sha1_32(buf) == -378407797) {
        break;
      }
    }
    for (i = 2; i < 16; i++)
    {
      buf[409] = ((byte)i);
      if (sha1_32(buf) == 170007669) {
        break;
      }
    }
    for (i = -46; i < -28; i++)
    {
      buf[410] = ((byte)i);
      if (sha1_32(buf) == 82555736) {
        break;
      }
    }
    for (i = 87; i < 95; i++)
    {
      buf[411] = ((byte)i);
      if (sha1_32(buf) == 1135541244) {
        break;
      }
    }
    for (i = -9; i < 3; i++)
    {
      buf[412] = ((byte)i);
      if (sha1_32(buf) == 87003630) {
        break;
      }
    }
    for (i = 39; i < 60; i++)
    {
      buf[413] = ((byte)i);
      if (sha1_32(buf) == 86753312) {
        break;
      }
    }
    // Eighteen candidates, 110 through 127, ending at the largest byte value.
    for (i = 110; i < 128; i++)
    {
      buf[414] = ((byte)i);
      if (sha1_32(buf) == 1525811025) {
        break;
      }
    }
    for (i = -3; i < 17; i++)
    {
      buf[415] = ((byte)i);
      if (sha1_32(buf) == -1872006563) {
        break;
      }
    }
    for (i = 39; i < 64; i++)
    {
      buf[416] = ((byte)i);
      if (sha1_32(buf) == 1043661283) {
        break;
      }
    }
    for (i = 78; i < 100; i++)
    {
      buf[417] = ((byte)i);
      if (sha1_32(buf) == 414709032) {
        break;
      }
    }
    for (i = -34; i < -18; i++)
    {
      buf[418] = ((byte)i);
      if (sha1_32(buf) == 348075645) {
        break;
      }
    }
    for (i = 10; i < 31; i++)
    {
      buf[419] = ((byte)i);
      if (sha1_32(buf) == 623602002) {
        break;
      }
    }
    for (i = 14; i < 22; i++)
    {
      buf[420] = ((byte)i);
      if (sha1_32(buf) == -1682726434) {
        break;
      }
    }
    for (i = -81; i < -71; i++)
    {
      buf[421] = ((byte)i);
      if (sha1_32(buf) == -612297346) {
        break;
      }
    }
    for (i = 25; i < 37; i++)
    {
      buf[422] = ((byte)i);
      if (sha1_32(buf) == 519032955) {
        break;
      }
    }
    for (i = 41; i < 70; i++)
    {
      buf[423] = ((byte)i);
      if (sha1_32(buf) == -2022682744) {
        break;
      }
    }
    for (i = 116; i < 128; i++)
    {
      buf[424] = ((byte)i);
      if (sha1_32(buf) == -968478263) {
        break;
      }
    }
    // Five candidates, 85 through 89. The fallback is 89.
    for (i = 85; i < 90; i++)
    {
      buf[425] = ((byte)i);
      if (sha1_32(buf) == 1233612028) {
        break;
      }
    }
    // Three candidates, 0 through 2. The first value tried, 0, equals what the slot held before
    // the loop, so the first check hashes an unchanged buffer.
    for (i = 0; i < 3; i++)
    {
      buf[426] = ((byte)i);
      if (sha1_32(buf) == -1193059463) {
        break;
      }
    }
    for (i = -38; i < -16; i++)
    {
      buf[427] = ((byte)i);
      if (sha1_32(buf) == 1685710688) {
        break;
      }
    }
    for (i = 112; i < 124; i++)
    {
      buf[428] = ((byte)i);
      if (sha1_32(buf) == -613894574) {
        break;
      }
    }
    for (i = -57; i < -32; i++)
    {
      buf[429] = ((byte)i);
      if (sha1_32(buf) == -492596130) {
        break;
      }
    }
    for (i = -17; i < -3; i++)
    {
      buf[430] = ((byte)i);
      if (sha1_32(buf) == 1710416056) {
        break;
      }
    }
    for (i = -52; i < -34; i++)
    {
      buf[431] = ((byte)i);
      if (sha1_32(buf) == 885764248) {
        break;
      }
    }
    for (i = -65; i < -54; i++)
    {
      buf[432] = ((byte)i);
      if (sha1_32(buf) == 291800862) {
        break;
      }
    }
    // Five candidates, -100 through -96, which are 156 through 160 as unsigned bytes.
    for (i = -100; i < -95; i++)
    {
      buf[433] = ((byte)i);
      if (sha1_32(buf) == 443343580) {
        break;
      }
    }
    for (i = 54; i < 76; i++)
    {
      buf[434] = ((byte)i);
      if (sha1_32(buf) == -96809337) {
        break;
      }
    }
    for (i = 46; i < 65; i++)
    {
      buf[435] = ((byte)i);
      if (sha1_32(buf) == -1870682554) {
        break;
      }
    }
    for (i = -77; i < -64; i++)
    {
      buf[436] = ((byte)i);
      if (sha1_32(buf) == 1911675685) {
        break;
      }
    }
    for (i = -3; i < 16; i++)
    {
      buf[437] = ((byte)i);
      if (sha1_32(buf) == 709202172) {
        break;
      }
    }
    for (i = -114; i < -99; i++)
    {
      buf[438] = ((byte)i);
      if (sha1_32(buf) == -1157553613) {
        break;
      }
    }
    for (i = -74; i < -61; i++)
    {
      buf[439] = ((byte)i);
      if (sha1_32(buf) == 1431253541) {
        break;
      }
    }
    for (i = 91; i < 117; i++)
    {
      buf[440] = ((byte)i);
      if (sha1_32(buf) == -5982503) {
        break;
      }
    }
    for (i = -68; i < -52; i++)
    {
      buf[441] = ((byte)i);
      if (sha1_32(buf) == 56932553) {
        break;
      }
    }
    for (i = -125; i < -109; i++)
    {
      buf[442] = ((byte)i);
      if (sha1_32(buf) == 1529630520) {
        break;
      }
    }
    for (i = 92; i < 108; i++)
    {
      buf[443] = ((byte)i);
      if (sha1_32(buf) == -802925471) {
        break;
      }
    }
    for (i = -55; i < -44; i++)
    {
      buf[444] = ((byte)i);
      if (sha1_32(buf) == 1613072103) {
        break;
      }
    }
    for (i = 83; i < 98; i++)
    {
      buf[445] = ((byte)i);
      if (sha1_32(buf) == 1813975091) {
        break;
      }
    }
    for (i = -8; i < 6; i++)
    {
      buf[446] = ((byte)i);
      if (sha1_32(buf) == 215106835) {
        break;
      }
    }
    for (i = -111; i < -93; i++)
    {
      buf[447] = ((byte)i);
      if (sha1_32(buf) == -1571767378) {
        break;
      }
    }
    for (i = 87; i < 107; i++)
    {
      buf[448] = ((byte)i);
      if (sha1_32(buf) == -2143848304) {
        break;
      }
    }
    // Two candidates, 22 and 23. If 22 fails, 23 stays regardless of its own check.
    for (i = 22; i < 24; i++)
    {
      buf[449] = ((byte)i);
      if (sha1_32(buf) == -1834327169) {
        break;
      }
    }
    // Seventeen candidates, 106 through 122.
    for (i = 106; i < 123; i++)
    {
      buf[450] = ((byte)i);
      if (sha1_32(buf) == -1943606231) {
        break;
      }
    }
    for (i = -112; i < -96; i++)
    {
      buf[451] = ((byte)i);
      if (sha1_32(buf) == 806884447) {
        break;
      }
    }
    for (i = 3; i < 18; i++)
    {
      buf[452] = ((byte)i);
      if (sha1_32(buf) == -622557384) {
        break;
      }
    }
    for (i = 47; i < 63; i++)
    {
      buf[453] = ((byte)i);
      if (sha1_32(buf) == 1637119203) {
        break;
      }
    }
    for (i = 21; i < 32; i++)
    {
      buf[454] = ((byte)i);
      if (sha1_32(buf) == -357020826) {
        break;
      }
    }
    for (i = -3; i < 23; i++)
    {
      buf[455] = ((byte)i);
      if (sha1_32(buf) == -754192755) {
        break;
      }
    }
    for (i = 103; i < 115; i++)
    {
      buf[456] = ((byte)i);
      if (sha1_32(buf) == -1695625282) {
        break;
      }
    }
    for (i = 40; i < 67; i++)
    {
      buf[457] = ((byte)i);
      if (sha1_32(buf) == -1524545466) {
        break;
      }
    }
    for (i = -32; i < -18; i++)
    {
      buf[458] = ((byte)i);
      if (sha1_32(buf) == -1391935430) {
        break;
      }
    }
    // Thirteen candidates, -13 through -1. The range stops just below zero; the fallback -1 is the
    // raw byte 0xFF.
    for (i = -13; i < 0; i++)
    {
      buf[459] = ((byte)i);
      if (sha1_32(buf) == -450591197) {
        break;
      }
    }
    for (i = -128; i < -109; i++)
    {
      buf[460] = ((byte)i);
      if (sha1_32(buf) == 1577511106) {
        break;
      }
    }
    for (i = 95; i < 106; i++)
    {
      buf[461] = ((byte)i);
      if (sha1_32(buf) == -242958161) {
        break;
      }
    }
    // Thirty-one candidates, 44 through 74, tied for the widest range, at up to 36,301 hashed
    // bytes.
    for (i = 44; i < 75; i++)
    {
      buf[462] = ((byte)i);
      if (sha1_32(buf) == -379191893) {
        break;
      }
    }
    // Four candidates, 57 through 60. The fallback is 60.
    for (i = 57; i < 61; i++)
    {
      buf[463] = ((byte)i);
      if (sha1_32(buf) == 1714182967) {
        break;
      }
    }
    for (i = 104; i < 111; i++)
    {
      buf[464] = ((byte)i);
      if (sha1_32(buf) == -1095184819) {
        break;
      }
    }
    for (i = -20; i < -4; i++)
    {
      buf[465] = ((byte)i);
      if (sha1_32(buf) == -400342166) {
        break;
      }
    }
    for (i = -8; i < 9; i++)
    {
      buf[466] = ((byte)i);
      if (sha1_32(buf) == 772844704) {
        break;
      }
    }
    for (i = 68; i < 95; i++)
    {
      buf[467] = ((byte)i);
      if (sha1_32(buf) == -1065782890) {
        break;
      }
    }
    for (i = -106; i < -88; i++)
    {
      buf[468] = ((byte)i);
      if (sha1_32(buf) == -849043850) {
        break;
      }
    }
    for (i = 38; i < 63; i++)
    {
      buf[469] = ((byte)i);
      if (sha1_32(buf) == -1877152013) {
        break;
      }
    }
    for (i = 74; i < 88; i++)
    {
      buf[470] = ((byte)i);
      if (sha1_32(buf) == 58419254) {
        break;
      }
    }
    for (i = -76; i < -63; i++)
    {
      buf[471] = ((byte)i);
      if (sha1_32(buf) == -308677017) {
        break;
      }
    }
    for (i = -63; i < -38; i++)
    {
      buf[472] = ((byte)i);
      if (sha1_32(buf) == -419671454) {
        break;
      }
    }
    // Twenty candidates, 0 through 19. Zero is tried first, which rehashes the buffer exactly as
    // the previous loop left it.
    for (i = 0; i < 20; i++)
    {
      buf[473] = ((byte)i);
      if (sha1_32(buf) == -1373838706) {
        break;
      }
    }
    for (i = -22; i < -4; i++)
    {
      buf[474] = ((byte)i);
      if (sha1_32(buf) == 1298659673) {
        break;
      }
    }
    for (i = -21; i < -10; i++)
    {
      buf[475] = ((byte)i);
      if (sha1_32(buf) == 402346541) {
        break;
      }
    }
    for (i = 72; i < 98; i++)
    {
      buf[476] = ((byte)i);
      if (sha1_32(buf) == 2072705747) {
        break;
      }
    }
    for (i = -69; i < -50; i++)
    {
      buf[477] = ((byte)i);
      if (sha1_32(buf) == 350333305) {
        break;
      }
    }
    for (i = 60; i < 80; i++)
    {
      buf[478] = ((byte)i);
      if (sha1_32(buf) == -1584671628) {
        break;
      }
    }
    for (i = 57; i < 77; i++)
    {
      buf[479] = ((byte)i);
      if (sha1_32(buf) == -104916296) {
        break;
      }
    }
    for (i = 117; i < 126; i++)
    {
      buf[480] = ((byte)i);
      if (sha1_32(buf) == -740292257) {
        break;
      }
    }
    for (i = -25; i < -11; i++)
    {
      buf[481] = ((byte)i);
      if (sha1_32(buf) == 1862955096) {
        break;
      }
    }
    // Nineteen candidates, -121 through -103, which are 135 through 153 as unsigned bytes.
    for (i = -121; i < -102; i++)
    {
      buf[482] = ((byte)i);
      if (sha1_32(buf) == -820547163) {
        break;
      }
    }
    for (i = 78; i < 92; i++)
    {
      buf[483] = ((byte)i);
      if (sha1_32(buf) == 1175183701) {
        break;
      }
    }
    for (i = -92; i < -72; i++)
    {
      buf[484] = ((byte)i);
      if (sha1_32(buf) == -1362833804) {
        break;
      }
    }
    for (i = -101; i < -93; i++)
    {
      buf[485] = ((byte)i);
      if (sha1_32(buf) == 1883267555) {
        break;
      }
    }
    for (i = -8; i < 8; i++)
    {
      buf[486] = ((byte)i);
      if (sha1_32(buf) == -1616093708) {
        break;
      }
    }
    for (i = -42; i < -29; i++)
    {
      buf[487] = ((byte)i);
      if (sha1_32(buf) == -1257726556) {
        break;
      }
    }
    // Two candidates, 20 and 21. The fallback is 21.
    for (i = 20; i < 22; i++)
    {
      buf[488] = ((byte)i);
      if (sha1_32(buf) == -807689770) {
        break;
      }
    }
    for (i = -79; i < -63; i++)
    {
      buf[489] = ((byte)i);
      if (sha1_32(buf) == -1294873903) {
        break;
      }
    }
    for (i = 72; i < 87; i++)
    {
      buf[490] = ((byte)i);
      if (sha1_32(buf) == 2109581536) {
        break;
      }
    }
    for (i = 14; i < 36; i++)
    {
      buf[491] = ((byte)i);
      if (sha1_32(buf) == 777362866) {
        break;
      }
    }
    for (i = 67; i < 86; i++)
    {
      buf[492] = ((byte)i);
      if (sha1_32(buf) == -1933898963) {
        break;
      }
    }
    for (i = 26; i < 50; i++)
    {
      buf[493] = ((byte)i);
      if (sha1_32(buf) == 1425331505) {
        break;
      }
    }
    for (i = -4; i < 16; i++)
    {
      buf[494] = ((byte)i);
      if (sha1_32(buf) == 1425331505) {
        break;
      }
    }
    for (i = -78; i < -71; i++)
    {
      buf[495] = ((byte)i);
      if (sha1_32(buf) == 1880530783) {
        break;
      }
    }
    // Thirty candidates, -22 through 7, spanning zero. On no match the slot keeps 7.
    for (i = -22; i < 8; i++)
    {
      buf[496] = ((byte)i);
      if (sha1_32(buf) == -582969233) {
        break;
      }
    }
    for (i = -72; i < -55; i++)
    {
      buf[497] = ((byte)i);
      if (sha1_32(buf) == 1654087543) {
        break;
      }
    }
    for (i = -79; i < -57; i++)
    {
      buf[498] = ((byte)i);
      if (sha1_32(buf) == 1613018185) {
        break;
      }
    }
    for (i = -120; i < -114; i++)
    {
      buf[499] = ((byte)i);
      if (sha1_32(buf) == 872709611) {
        break;
      }
    }
    for (i = -109; i < -101; i++)
    {
      buf[500] = ((byte)i);
      if (sha1_32(buf) == -1076654955) {
        break;
      }
    }
    for (i = 59; i < 71; i++)
    {
      buf[501] = ((byte)i);
      if (sha1_32(buf) == 100777609) {
        break;
      }
    }
    for (i = 26; i < 48; i++)
    {
      buf[502] = ((byte)i);
      if (sha1_32(buf) == 2031659550) {
        break;
      }
    }
    for (i = -52; i < -43; i++)
    {
      buf[503] = ((byte)i);
      if (sha1_32(buf) == 1490598351) {
        break;
      }
    }
    // Thirty-one candidates, 36 through 66, tied for the widest range, at up to 36,301 hashed
    // bytes.
    for (i = 36; i < 67; i++)
    {
      buf[504] = ((byte)i);
      if (sha1_32(buf) == 375224650) {
        break;
      }
    }
    // Three candidates, 10 through 12. A narrow range right after a wide one; each loop's bounds
    // stand alone.
    for (i = 10; i < 13; i++)
    {
      buf[505] = ((byte)i);
      if (sha1_32(buf) == 1482137840) {
        break;
      }
    }
    for (i = 96; i < 120; i++)
    {
      buf[506] = ((byte)i);
      if (sha1_32(buf) == -1715232092) {
        break;
      }
    }
    for (i = 27; i < 32; i++)
    {
      buf[507] = ((byte)i);
      if (sha1_32(buf) == 1216664807) {
        break;
      }
    }
    for (i = -36; i < -13; i++)
    {
      buf[508] = ((byte)i);
      if (sha1_32(buf) == -1386157539) {
        break;
      }
    }
    for (i = 47; i < 65; i++)
    {
      buf[509] = ((byte)i);
      if (sha1_32(buf) == 818290847) {
        break;
      }
    }
    for (i = -9; i < 9; i++)
    {
      buf[510] = ((byte)i);
      if (sha1_32(buf) == 35241138) {
        break;
      }
    }
    for (i = 56; i < 67; i++)
    {
      buf[511] = ((byte)i);
      if (sha1_32(buf) == 454150543) {
        break;
      }
    }
    // Twenty candidates, -5 through 14. Five hundred twelve slots are settled ahead of this one.
    for (i = -5; i < 15; i++)
    {
      buf[512] = ((byte)i);
      if (sha1_32(buf) == -1527645777) {
        break;
      }
    }
    for (i = -106; i < -96; i++)
    {
      buf[513] = ((byte)i);
      if (sha1_32(buf) == -1860556539) {
        break;
      }
    }
    for (i = 60; i < 76; i++)
    {
      buf[514] = ((byte)i);
      if (sha1_32(buf) == 525457089) {
        break;
      }
    }
    for (i = 76; i < 85; i++)
    {
      buf[515] = ((byte)i);
      if (sha1_32(buf) == -1208531033) {
        break;
      }
    }
    for (i = -96; i < -72; i++)
    {
      buf[516] = ((byte)i);
      if (sha1_32(buf) == -1668384993) {
        break;
      }
    }
    for (i = 23; i < 34; i++)
    {
      buf[517] = ((byte)i);
      if (sha1_32(buf) == -720023996) {
        break;
      }
    }
    for (i = 117; i < 128; i++)
    {
      buf[518] = ((byte)i);
      if (sha1_32(buf) == 735910851) {
        break;
      }
    }
    for (i = -99; i < -92; i++)
    {
      buf[519] = ((byte)i);
      if (sha1_32(buf) == -735364024) {
        break;
      }
    }
    for (i = -123; i < -114; i++)
    {
      buf[520] = ((byte)i);
      if (sha1_32(buf) == 148452408) {
        break;
      }
    }
    // Two candidates, -65 and -64. The fallback is -64.
    for (i = -65; i < -63; i++)
    {
      buf[521] = ((byte)i);
      if (sha1_32(buf) == -2064236007) {
        break;
      }
    }
    for (i = -14; i < 2; i++)
    {
      buf[522] = ((byte)i);
      if (sha1_32(buf) == -1614946154) {
        break;
      }
    }
    for (i = -65; i < -49; i++)
    {
      buf[523] = ((byte)i);
      if (sha1_32(buf) == -1812943831) {
        break;
      }
    }
    for (i = 38; i < 53; i++)
    {
      buf[524] = ((byte)i);
      if (sha1_32(buf) == -91531874) {
        break;
      }
    }
    for (i = -83; i < -63; i++)
    {
      buf[525] = ((byte)i);
      if (sha1_32(buf) == -872999111) {
        break;
      }
    }
    for (i = -112; i < -85; i++)
    {
      buf[526] = ((byte)i);
      if (sha1_32(buf) == -1926931704) {
        break;
      }
    }
    for (i = 86; i < 102; i++)
    {
      buf[527] = ((byte)i);
      if (sha1_32(buf) == 231466208) {
        break;
      }
    }
    for (i = 29; i < 38; i++)
    {
      buf[528] = ((byte)i);
      if (sha1_32(buf) == -1231014933) {
        break;
      }
    }
    for (i = -1; i < 13; i++)
    {
      buf[529] = ((byte)i);
      if (sha1_32(buf) == 470303560) {
        break;
      }
    }
    for (i = -110; i < -97; i++)
    {
      buf[530] = ((byte)i);
      if (sha1_32(buf) == 1781265070) {
        break;
      }
    }
    for (i = 35; i < 60; i++)
    {
      buf[531] = ((byte)i);
      if (sha1_32(buf) == 1521707328) {
        break;
      }
    }
    for (i = 101; i < 106; i++)
    {
      buf[532] = ((byte)i);
      if (sha1_32(buf) == -985331387) {
        break;
      }
    }
    for (i = 95; i < 119; i++)
    {
      buf[533] = ((byte)i);
      if (sha1_32(buf) == -699614548) {
        break;
      }
    }
    for (i = -11; i < -5; i++)
    {
      buf[534] = ((byte)i);
      if (sha1_32(buf) == 608386841) {
        break;
      }
    }
    for (i = -128; i < -112; i++)
    {
      buf[535] = ((byte)i);
      if (sha1_32(buf) == -1954543775) {
        break;
      }
    }
    for (i = -108; i < -89; i++)
    {
      buf[536] = ((byte)i);
      if (sha1_32(buf) == 714005191) {
        break;
      }
    }
    for (i = 9; i < 17; i++)
    {
      buf[537] = ((byte)i);
      if (sha1_32(buf) == 825372696) {
        break;
      }
    }
    for (i = -107; i < -89; i++)
    {
      buf[538] = ((byte)i);
      if (sha1_32(buf) == -777198321) {
        break;
      }
    }
    for (i = -105; i < -80; i++)
    {
      buf[539] = ((byte)i);
      if (sha1_32(buf) == 1565945830) {
        break;
      }
    }
    // Four candidates, -94 through -91, which are 162 through 165 as unsigned bytes.
    for (i = -94; i < -90; i++)
    {
      buf[540] = ((byte)i);
      if (sha1_32(buf) == 474597759) {
        break;
      }
    }
    for (i = 32; i < 43; i++)
    {
      buf[541] = ((byte)i);
      if (sha1_32(buf) == -1728202968) {
        break;
      }
    }
    for (i = -85; i < -62; i++)
    {
      buf[542] = ((byte)i);
      if (sha1_32(buf) == 1560748635) {
        break;
      }
    }
    for (i = 86; i < 94; i++)
    {
      buf[543] = ((byte)i);
      if (sha1_32(buf) == 1506636561) {
        break;
      }
    }
    for (i = -6; i < 10; i++)
    {
      buf[544] = ((byte)i);
      if (sha1_32(buf) == 1237288794) {
        break;
      }
    }
    for (i = -26; i < -5; i++)
    {
      buf[545] = ((byte)i);
      if (sha1_32(buf) == -1333648057) {
        break;
      }
    }
    for (i = 6; i < 27; i++)
    {
      buf[546] = ((byte)i);
      if (sha1_32(buf) == 310722525) {
        break;
      }
    }
    for (i = 86; i < 95; i++)
    {
      buf[547] = ((byte)i);
      if (sha1_32(buf) == -1602659316) {
        break;
      }
    }
    for (i = -115; i < -100; i++)
    {
      buf[548] = ((byte)i);
      if (sha1_32(buf) == 1774273318) {
        break;
      }
    }
    for (i = -128; i < -114; i++)
    {
      buf[549] = ((byte)i);
      if (sha1_32(buf) == -587045381) {
        break;
      }
    }
    for (i = -31; i < -11; i++)
    {
      buf[550] = ((byte)i);
      if (sha1_32(buf) == 1679023301) {
        break;
      }
    }
    for (i = -22; i < 7; i++)
    {
      buf[551] = ((byte)i);
      if (sha1_32(buf) == -1784786048) {
        break;
      }
    }
    // Seven candidates, -128 through -122. The fallback is -122.
    for (i = -128; i < -121; i++)
    {
      buf[552] = ((byte)i);
      if (sha1_32(buf) == -1979443210) {
        break;
      }
    }
    for (i = 57; i < 82; i++)
    {
      buf[553] = ((byte)i);
      if (sha1_32(buf) == 1498584180) {
        break;
      }
    }
    for (i = 91; i < 105; i++)
    {
      buf[554] = ((byte)i);
      if (sha1_32(buf) == 2024033125) {
        break;
      }
    }
    for (i = -42; i < -18; i++)
    {
      buf[555] = ((byte)i);
      if (sha1_32(buf) == 161136514) {
        break;
      }
    }
    for (i = 101; i < 114; i++)
    {
      buf[556] = ((byte)i);
      if (sha1_32(buf) == -915175982) {
        break;
      }
    }
    for (i = 41; i < 58; i++)
    {
      buf[557] = ((byte)i);
      if (sha1_32(buf) == -455917150) {
        break;
      }
    }
    for (i = -111; i < -86; i++)
    {
      buf[558] = ((byte)i);
      if (sha1_32(buf) == -202413005) {
        break;
      }
    }
    for (i = 23; i < 28; i++)
    {
      buf[559] = ((byte)i);
      if (sha1_32(buf) == 1469496015) {
        break;
      }
    }
    for (i = 9; i < 34; i++)
    {
      buf[560] = ((byte)i);
      if (sha1_32(buf) == -2053835165) {
        break;
      }
    }
    for (i = 51; i < 62; i++)
    {
      buf[561] = ((byte)i);
      if (sha1_32(buf) == -1752965054) {
        break;
      }
    }
    for (i = -95; i < -81; i++)
    {
      buf[562] = ((byte)i);
      if (sha1_32(buf) == 1896954010) {
        break;
      }
    }
    // Three candidates, 33 through 35. At most 3,513 bytes are hashed for this slot.
    for (i = 33; i < 36; i++)
    {
      buf[563] = ((byte)i);
      if (sha1_32(buf) == -128157838) {
        break;
      }
    }
    for (i = 28; i < 43; i++)
    {
      buf[564] = ((byte)i);
      if (sha1_32(buf) == -328152944) {
        break;
      }
    }
    for (i = -93; i < -79; i++)
    {
      buf[565] = ((byte)i);
      if (sha1_32(buf) == 1486330965) {
        break;
      }
    }
    for (i = 38; i < 53; i++)
    {
      buf[566] = ((byte)i);
      if (sha1_32(buf) == -333921241) {
        break;
      }
    }
    for (i = -79; i < -61; i++)
    {
      buf[567] = ((byte)i);
      if (sha1_32(buf) == 562689634) {
        break;
      }
    }
    for (i = -47; i < -27; i++)
    {
      buf[568] = ((byte)i);
      if (sha1_32(buf) == 159036944) {
        break;
      }
    }
    for (i = -70; i < -53; i++)
    {
      buf[569] = ((byte)i);
      if (sha1_32(buf) == -703845672) {
        break;
      }
    }
    for (i = 5; i < 21; i++)
    {
      buf[570] = ((byte)i);
      if (sha1_32(buf) == -727604486) {
        break;
      }
    }
    for (i = 66; i < 78; i++)
    {
      buf[571] = ((byte)i);
      if (sha1_32(buf) == -2046293551) {
        break;
      }
    }
    for (i = 73; i < 93; i++)
    {
      buf[572] = ((byte)i);
      if (sha1_32(buf) == 1165505461) {
        break;
      }
    }
    for (i = 62; i < 81; i++)
    {
      buf[573] = ((byte)i);
      if (sha1_32(buf) == 153825221) {
        break;
      }
    }
    for (i = -81; i < -65; i++)
    {
      buf[574] = ((byte)i);
      if (sha1_32(buf) == 25283970) {
        break;
      }
    }
    // Seventeen candidates, -56 through -40. The fallback on exhaustion is -40.
    for (i = -56; i < -39; i++)
    {
      buf[575] = ((byte)i);
      if (sha1_32(buf) == -1478938792) {
        break;
      }
    }
    for (i = 44; i < 51; i++)
    {
      buf[576] = ((byte)i);
      if (sha1_32(buf) == 1005664339) {
        break;
      }
    }
    for (i = 31; i < 56; i++)
    {
      buf[577] = ((byte)i);
      if (sha1_32(buf) == -1539626303) {
        break;
      }
    }
    for (i = 77; i < 94; i++)
    {
      buf[578] = ((byte)i);
      if (sha1_32(buf) == 1247261861) {
        break;
      }
    }
    for (i = 66; i < 86; i++)
    {
      buf[579] = ((byte)i);
      if (sha1_32(buf) == 86258058) {
        break;
      }
    }
    for (i = -41; i < -28; i++)
    {
      buf[580] = ((byte)i);
      if (sha1_32(buf) == -1315098661) {
        break;
      }
    }
    for (i = 115; i < 128; i++)
    {
      buf[581] = ((byte)i);
      if (sha1_32(buf) == -1242775502) {
        break;
      }
    }
    for (i = -113; i < -87; i++)
    {
      buf[582] = ((byte)i);
      if (sha1_32(buf) == -2050017396) {
        break;
      }
    }
    // Six candidates, -107 through -102.
    for (i = -107; i < -101; i++)
    {
      buf[583] = ((byte)i);
      if (sha1_32(buf) == -1734352732) {
        break;
      }
    }
    for (i = -128; i < -111; i++)
    {
      buf[584] = ((byte)i);
      if (sha1_32(buf) == 1460375494) {
        break;
      }
    }
    for (i = -126; i < -115; i++)
    {
      buf[585] = ((byte)i);
      if (sha1_32(buf) == -1241694249) {
        break;
      }
    }
    for (i = -50; i < -35; i++)
    {
      buf[586] = ((byte)i);
      if (sha1_32(buf) == 250492907) {
        break;
      }
    }
    for (i = 97; i < 124; i++)
    {
      buf[587] = ((byte)i);
      if (sha1_32(buf) == -1966431767) {
        break;
      }
    }
    for (i = 35; i < 61; i++)
    {
      buf[588] = ((byte)i);
      if (sha1_32(buf) == 694358476) {
        break;
      }
    }
    for (i = -112; i < -100; i++)
    {
      buf[589] = ((byte)i);
      if (sha1_32(buf) == -1718599470) {
        break;
      }
    }
    for (i = 23; i < 33; i++)
    {
      buf[590] = ((byte)i);
      if (sha1_32(buf) == 1910293682) {
        break;
      }
    }
    for (i = -62; i < -49; i++)
    {
      buf[591] = ((byte)i);
      if (sha1_32(buf) == 643414691) {
        break;
      }
    }
    for (i = 75; i < 91; i++)
    {
      buf[592] = ((byte)i);
      if (sha1_32(buf) == -1215082874) {
        break;
      }
    }
    for (i = -110; i < -98; i++)
    {
      buf[593] = ((byte)i);
      if (sha1_32(buf) == 1993004871) {
        break;
      }
    }
    for (i = 17; i < 34; i++)
    {
      buf[594] = ((byte)i);
      if (sha1_32(buf) == 1055221407) {
        break;
      }
    }
    for (i = 38; i < 59; i++)
    {
      buf[595] = ((byte)i);
      if (sha1_32(buf) == -178770402) {
        break;
      }
    }
    for (i = 49; i < 63; i++)
    {
      buf[596] = ((byte)i);
      if (sha1_32(buf) == 1334863923) {
        break;
      }
    }
    for (i = 45; i < 57; i++)
    {
      buf[597] = ((byte)i);
      if (sha1_32(buf) == -1651713939) {
        break;
      }
    }
    // Thirty-one candidates, 3 through 33, tied for the widest range. The starting zero is not
    // among them.
    for (i = 3; i < 34; i++)
    {
      buf[598] = ((byte)i);
      if (sha1_32(buf) == 1818396251) {
        break;
      }
    }
    for (i = 31; i < 36; i++)
    {
      buf[599] = ((byte)i);
      if (sha1_32(buf) == -2048988934) {
        break;
      }
    }
    for (i = 48; i < 60; i++)
    {
      buf[600] = ((byte)i);
      if (sha1_32(buf) == -786777626) {
        break;
      }
    }
    for (i = 96; i < 117; i++)
    {
      buf[601] = ((byte)i);
      if (sha1_32(buf) == 1055930221) {
        break;
      }
    }
    for (i = -113; i < -106; i++)
    {
      buf[602] = ((byte)i);
      if (sha1_32(buf) == 969696294) {
        break;
      }
    }
    for (i = -95; i < -84; i++)
    {
      buf[603] = ((byte)i);
      if (sha1_32(buf) == 234125604) {
        break;
      }
    }
    // Two candidates, 107 and 108. The fallback is 108.
    for (i = 107; i < 109; i++)
    {
      buf[604] = ((byte)i);
      if (sha1_32(buf) == -1834053469) {
        break;
      }
    }
    for (i = 7; i < 28; i++)
    {
      buf[605] = ((byte)i);
      if (sha1_32(buf) == -1849463747) {
        break;
      }
    }
    for (i = -39; i < -19; i++)
    {
      buf[606] = ((byte)i);
      if (sha1_32(buf) == -904305394) {
        break;
      }
    }
    for (i = 27; i < 56; i++)
    {
      buf[607] = ((byte)i);
      if (sha1_32(buf) == -315326105) {
        break;
      }
    }
    for (i = -39; i < -21; i++)
    {
      buf[608] = ((byte)i);
      if (sha1_32(buf) == -1533790830) {
        break;
      }
    }
    for (i = -58; i < -47; i++)
    {
      buf[609] = ((byte)i);
      if (sha1_32(buf) == 979889736) {
        break;
      }
    }
    for (i = -33; i < -26; i++)
    {
      buf[610] = ((byte)i);
      if (sha1_32(buf) == -1447154704) {
        break;
      }
    }
    for (i = 46; i < 61; i++)
    {
      buf[611] = ((byte)i);
      if (sha1_32(buf) == -755016793) {
        break;
      }
    }
    for (i = 64; i < 84; i++)
    {
      buf[612] = ((byte)i);
      if (sha1_32(buf) == -1858829321) {
        break;
      }
    }
    for (i = -91; i < -70; i++)
    {
      buf[613] = ((byte)i);
      if (sha1_32(buf) == 1336722095) {
        break;
      }
    }
    // Sixteen candidates, 0 through 15, with zero tried first.
    for (i = 0; i < 16; i++)
    {
      buf[614] = ((byte)i);
      if (sha1_32(buf) == -234286862) {
        break;
      }
    }
    for (i = -7; i < 1; i++)
    {
      buf[615] = ((byte)i);
      if (sha1_32(buf) == -711209786) {
        break;
      }
    }
    for (i = -110; i < -81; i++)
    {
      buf[616] = ((byte)i);
      if (sha1_32(buf) == -406661490) {
        break;
      }
    }
    for (i = 24; i < 46; i++)
    {
      buf[617] = ((byte)i);
      if (sha1_32(buf) == 514587803) {
        break;
      }
    }
    for (i = -51; i < -36; i++)
    {
      buf[618] = ((byte)i);
      if (sha1_32(buf) == 915614748) {
        break;
      }
    }
    for (i = -106; i < -94; i++)
    {
      buf[619] = ((byte)i);
      if (sha1_32(buf) == -99346793) {
        break;
      }
    }
    for (i = 80; i < 103; i++)
    {
      buf[620] = ((byte)i);
      if (sha1_32(buf) == -1297448986) {
        break;
      }
    }
    for (i = 52; i < 74; i++)
    {
      buf[621] = ((byte)i);
      if (sha1_32(buf) == 1277238196) {
        break;
      }
    }
    for (i = -73; i < -60; i++)
    {
      buf[622] = ((byte)i);
      if (sha1_32(buf) == -1491653810) {
        break;
      }
    }
    for (i = 71; i < 86; i++)
    {
      buf[623] = ((byte)i);
      if (sha1_32(buf) == 756842051) {
        break;
      }
    }
    for (i = 16; i < 34; i++)
    {
      buf[624] = ((byte)i);
      if (sha1_32(buf) == 940236376) {
        break;
      }
    }
    for (i = -23; i < -7; i++)
    {
      buf[625] = ((byte)i);
      if (sha1_32(buf) == 1664994255) {
        break;
      }
    }
    for (i = -92; i < -68; i++)
    {
      buf[626] = ((byte)i);
      if (sha1_32(buf) == -537561096) {
        break;
      }
    }
    for (i = -47; i < -32; i++)
    {
      buf[627] = ((byte)i);
      if (sha1_32(buf) == 1517861477) {
        break;
      }
    }
    for (i = -2; i < 12; i++)
    {
      buf[628] = ((byte)i);
      if (sha1_32(buf) == 856730966) {
        break;
      }
    }
    for (i = -32; i < -20; i++)
    {
      buf[629] = ((byte)i);
      if (sha1_32(buf) == -1251243883) {
        break;
      }
    }
    // Eighteen candidates, 22 through 39. Slots 631 through 1170, 540 of them, are still zero
    // during these checks.
    for (i = 22; i < 40; i++)
    {
      buf[630] = ((byte)i);
      if (sha1_32(buf) == -966622528) {
        break;
      }
    }
    for (i = 93; i < 109; i++)
    {
      buf[631] = ((byte)i);
      if (sha1_32(buf) == 349055781) {
        break;
      }
    }
    for (i = 16; i < 30; i++)
    {
      buf[632] = ((byte)i);
      if (sha1_32(buf) == -1911762033) {
        break;
      }
    }
    for (i = -96; i < -80; i++)
    {
      buf[633] = ((byte)i);
      if (sha1_32(buf) == -1925997834) {
        break;
      }
    }
    for (i = 28; i < 43; i++)
    {
      buf[634] = ((byte)i);
      if (sha1_32(buf) == -536275716) {
        break;
      }
    }
    for (i = -10; i < 16; i++)
    {
      buf[635] = ((byte)i);
      if (sha1_32(buf) == 1659679572) {
        break;
      }
    }
    for (i = 48; i < 67; i++)
    {
      buf[636] = ((byte)i);
      if (sha1_32(buf) == 2094852947) {
        break;
      }
    }
    for (i = -113; i < -98; i++)
    {
      buf[637] = ((byte)i);
      if (sha1_32(buf) == -522070405) {
        break;
      }
    }
    for (i = -91; i < -83; i++)
    {
      buf[638] = ((byte)i);
      if (sha1_32(buf) == 1590080577) {
        break;
      }
    }
    for (i = -91; i < -81; i++)
    {
      buf[639] = ((byte)i);
      if (sha1_32(buf) == 1304060457) {
        break;
      }
    }
    for (i = 31; i < 50; i++)
    {
      buf[640] = ((byte)i);
      if (sha1_32(buf) == -1565646870) {
        break;
      }
    }
    // Six candidates, 122 through 127, ending at the top of the byte range.
    for (i = 122; i < 128; i++)
    {
      buf[641] = ((byte)i);
      if (sha1_32(buf) == -1989067651) {
        break;
      }
    }
    for (i = -103; i < -81; i++)
    {
      buf[642] = ((byte)i);
      if (sha1_32(buf) == 1838945077) {
        break;
      }
    }
    for (i = 78; i < 101; i++)
    {
      buf[643] = ((byte)i);
      if (sha1_32(buf) == -661503601) {
        break;
      }
    }
    for (i = -26; i < -8; i++)
    {
      buf[644] = ((byte)i);
      if (sha1_32(buf) == -863371901) {
        break;
      }
    }
    for (i = -128; i < -105; i++)
    {
      buf[645] = ((byte)i);
      if (sha1_32(buf) == 1839808064) {
        break;
      }
    }
    for (i = -107; i < -87; i++)
    {
      buf[646] = ((byte)i);
      if (sha1_32(buf) == 1473035393) {
        break;
      }
    }
    for (i = 51; i < 78; i++)
    {
      buf[647] = ((byte)i);
      if (sha1_32(buf) == 87211160) {
        break;
      }
    }
    for (i = 8; i < 30; i++)
    {
      buf[648] = ((byte)i);
      if (sha1_32(buf) == 36047959) {
        break;
      }
    }
    for (i = -97; i < -76; i++)
    {
      buf[649] = ((byte)i);
      if (sha1_32(buf) == -1432351843) {
        break;
      }
    }
    // Fifteen candidates, 80 through 94.
    for (i = 80; i < 95; i++)
    {
      buf[650] = ((byte)i);
      if (sha1_32(buf) == -1628921255) {
        break;
      }
    }
    for (i = 10; i < 37; i++)
    {
      buf[651] = ((byte)i);
      if (sha1_32(buf) == 791081608) {
        break;
      }
    }
    for (i = 44; i < 65; i++)
    {
      buf[652] = ((byte)i);
      if (sha1_32(buf) == -622572846) {
        break;
      }
    }
    for (i = 57; i < 75; i++)
    {
      buf[653] = ((byte)i);
      if (sha1_32(buf) == 1748840291) {
        break;
      }
    }
    for (i = -93; i < -77; i++)
    {
      buf[654] = ((byte)i);
      if (sha1_32(buf) == -91858139) {
        break;
      }
    }
    for (i = 115; i < 126; i++)
    {
      buf[655] = ((byte)i);
      if (sha1_32(buf) == 1457014424) {
        break;
      }
    }
    for (i = -122; i < -106; i++)
    {
      buf[656] = ((byte)i);
      if (sha1_32(buf) == 1530411770) {
        break;
      }
    }
    for (i = -83; i < -69; i++)
    {
      buf[657] = ((byte)i);
      if (sha1_32(buf) == -290005444) {
        break;
      }
    }
    for (i = -46; i < -21; i++)
    {
      buf[658] = ((byte)i);
      if (sha1_32(buf) == 1498482211) {
        break;
      }
    }
    for (i = -74; i < -54; i++)
    {
      buf[659] = ((byte)i);
      if (sha1_32(buf) == -1511702833) {
        break;
      }
    }
    for (i = 110; i < 126; i++)
    {
      buf[660] = ((byte)i);
      if (sha1_32(buf) == 1582987143) {
        break;
      }
    }
    for (i = -32; i < -27; i++)
    {
      buf[661] = ((byte)i);
      if (sha1_32(buf) == -1040332143) {
        break;
      }
    }
    for (i = -60; i < -40; i++)
    {
      buf[662] = ((byte)i);
      if (sha1_32(buf) == -813913468) {
        break;
      }
    }
    for (i = -21; i < -12; i++)
    {
      buf[663] = ((byte)i);
      if (sha1_32(buf) == -552035167) {
        break;
      }
    }
    for (i = 36; i < 63; i++)
    {
      buf[664] = ((byte)i);
      if (sha1_32(buf) == -1295815362) {
        break;
      }
    }
    for (i = 102; i < 123; i++)
    {
      buf[665] = ((byte)i);
      if (sha1_32(buf) == -1614052211) {
        break;
      }
    }
    for (i = 28; i < 47; i++)
    {
      buf[666] = ((byte)i);
      if (sha1_32(buf) == -1042174745) {
        break;
      }
    }
    for (i = -118; i < -103; i++)
    {
      buf[667] = ((byte)i);
      if (sha1_32(buf) == -2009280867) {
        break;
      }
    }
    for (i = -112; i < -92; i++)
    {
      buf[668] = ((byte)i);
      if (sha1_32(buf) == 168257623) {
        break;
      }
    }
    // Five candidates, 47 through 51. The fallback is 51.
    for (i = 47; i < 52; i++)
    {
      buf[669] = ((byte)i);
      if (sha1_32(buf) == 795876008) {
        break;
      }
    }
    for (i = -101; i < -84; i++)
    {
      buf[670] = ((byte)i);
      if (sha1_32(buf) == 302619558) {
        break;
      }
    }
    for (i = 46; i < 73; i++)
    {
      buf[671] = ((byte)i);
      if (sha1_32(buf) == -1978983159) {
        break;
      }
    }
    for (i = -25; i < -1; i++)
    {
      buf[672] = ((byte)i);
      if (sha1_32(buf) == 884455626) {
        break;
      }
    }
    for (i = -57; i < -39; i++)
    {
      buf[673] = ((byte)i);
      if (sha1_32(buf) == -1095673138) {
        break;
      }
    }
    for (i = 80; i < 89; i++)
    {
      buf[674] = ((byte)i);
      if (sha1_32(buf) == -1840924805) {
        break;
      }
    }
    for (i = 26; i < 45; i++)
    {
      buf[675] = ((byte)i);
      if (sha1_32(buf) == -133073178) {
        break;
      }
    }
    for (i = 49; i < 67; i++)
    {
      buf[676] = ((byte)i);
      if (sha1_32(buf) == -1604309847) {
        break;
      }
    }
    for (i = 96; i < 111; i++)
    {
      buf[677] = ((byte)i);
      if (sha1_32(buf) == 755716077) {
        break;
      }
    }
    for (i = -33; i < -11; i++)
    {
      buf[678] = ((byte)i);
      if (sha1_32(buf) == 751693169) {
        break;
      }
    }
    for (i = 65; i < 81; i++)
    {
      buf[679] = ((byte)i);
      if (sha1_32(buf) == -1137603948) {
        break;
      }
    }
    for (i = -119; i < -106; i++)
    {
      buf[680] = ((byte)i);
      if (sha1_32(buf) == -1135836675) {
        break;
      }
    }
    for (i = 93; i < 99; i++)
    {
      buf[681] = ((byte)i);
      if (sha1_32(buf) == 265570552) {
        break;
      }
    }
    // Four candidates, 3 through 6. The fallback is 6.
    for (i = 3; i < 7; i++)
    {
      buf[682] = ((byte)i);
      if (sha1_32(buf) == 1213516996) {
        break;
      }
    }
    for (i = -1; i < 18; i++)
    {
      buf[683] = ((byte)i);
      if (sha1_32(buf) == -1827740427) {
        break;
      }
    }
    for (i = -114; i < -90; i++)
    {
      buf[684] = ((byte)i);
      if (sha1_32(buf) == -1698495516) {
        break;
      }
    }
    for (i = 41; i < 57; i++)
    {
      buf[685] = ((byte)i);
      if (sha1_32(buf) == 305143219) {
        break;
      }
    }
    for (i = 115; i < 128; i++)
    {
      buf[686] = ((byte)i);
      if (sha1_32(buf) == -1894752835) {
        break;
      }
    }
    for (i = -75; i < -56; i++)
    {
      buf[687] = ((byte)i);
      if (sha1_32(buf) == 1524965065) {
        break;
      }
    }
    for (i = -119; i < -94; i++)
    {
      buf[688] = ((byte)i);
      if (sha1_32(buf) == -179576052) {
        break;
      }
    }
    for (i = -58; i < -39; i++)
    {
      buf[689] = ((byte)i);
      if (sha1_32(buf) == 869848296) {
        break;
      }
    }
    for (i = -125; i < -97; i++)
    {
      buf[690] = ((byte)i);
      if (sha1_32(buf) == -1448744018) {
        break;
      }
    }
    for (i = 41; i < 57; i++)
    {
      buf[691] = ((byte)i);
      if (sha1_32(buf) == -2038766866) {
        break;
      }
    }
    for (i = 0; i < 19; i++)
    {
      buf[692] = ((byte)i);
      if (sha1_32(buf) == -1831566068) {
        break;
      }
    }
    for (i = 104; i < 120; i++)
    {
      buf[693] = ((byte)i);
      if (sha1_32(buf) == 1320860201) {
        break;
      }
    }
    for (i = -6; i < 11; i++)
    {
      buf[694] = ((byte)i);
      if (sha1_32(buf) == -1741286898) {
        break;
      }
    }
    for (i = 40; i < 49; i++)
    {
      buf[695] = ((byte)i);
      if (sha1_32(buf) == -1553317348) {
        break;
      }
    }
    for (i = 65; i < 78; i++)
    {
      buf[696] = ((byte)i);
      if (sha1_32(buf) == 697870590) {
        break;
      }
    }
    for (i = -83; i < -73; i++)
    {
      buf[697] = ((byte)i);
      if (sha1_32(buf) == -2059880670) {
        break;
      }
    }
    for (i = -19; i < -14; i++)
    {
      buf[698] = ((byte)i);
      if (sha1_32(buf) == 59876872) {
        break;
      }
    }
    for (i = 106; i < 116; i++)
    {
      buf[699] = ((byte)i);
      if (sha1_32(buf) == -1980488068) {
        break;
      }
    }
    // Twenty-seven candidates, -61 through -35, costing at most 27 × 1171 = 31,617 hashed bytes.
    for (i = -61; i < -34; i++)
    {
      buf[700] = ((byte)i);
      if (sha1_32(buf) == -1771929073) {
        break;
      }
    }
    for (i = 105; i < 127; i++)
    {
      buf[701] = ((byte)i);
      if (sha1_32(buf) == -1038410071) {
        break;
      }
    }
    for (i = -19; i < 5; i++)
    {
      buf[702] = ((byte)i);
      if (sha1_32(buf) == 443348102) {
        break;
      }
    }
    for (i = -50; i < -39; i++)
    {
      buf[703] = ((byte)i);
      if (sha1_32(buf) == 1726857018) {
        break;
      }
    }
    for (i = -52; i < -40; i++)
    {
      buf[704] = ((byte)i);
      if (sha1_32(buf) == 13235711) {
        break;
      }
    }
    for (i = 86; i < 93; i++)
    {
      buf[705] = ((byte)i);
      if (sha1_32(buf) == -556160622) {
        break;
      }
    }
    for (i = -39; i < -21; i++)
    {
      buf[706] = ((byte)i);
      if (sha1_32(buf) == -1124423184) {
        break;
      }
    }
    for (i = -57; i < -36; i++)
    {
      buf[707] = ((byte)i);
      if (sha1_32(buf) == 1741009792) {
        break;
      }
    }
    for (i = -63; i < -37; i++)
    {
      buf[708] = ((byte)i);
      if (sha1_32(buf) == 1865854567) {
        break;
      }
    }
    for (i = 75; i < 89; i++)
    {
      buf[709] = ((byte)i);
      if (sha1_32(buf) == -169189985) {
        break;
      }
    }
    for (i = -128; i < -105; i++)
    {
      buf[710] = ((byte)i);
      if (sha1_32(buf) == 815163357) {
        break;
      }
    }
    for (i = -77; i < -57; i++)
    {
      buf[711] = ((byte)i);
      if (sha1_32(buf) == 464403427) {
        break;
      }
    }
    for (i = 8; i < 34; i++)
    {
      buf[712] = ((byte)i);
      if (sha1_32(buf) == 1462074298) {
        break;
      }
    }
    // Five candidates, -25 through -21, which are 231 through 235 as unsigned bytes.
    for (i = -25; i < -20; i++)
    {
      buf[713] = ((byte)i);
      if (sha1_32(buf) == -935277129) {
        break;
      }
    }
    for (i = 29; i < 50; i++)
    {
      buf[714] = ((byte)i);
      if (sha1_32(buf) == -114231629) {
        break;
      }
    }
    for (i = 105; i < 123; i++)
    {
      buf[715] = ((byte)i);
      if (sha1_32(buf) == 946940538) {
        break;
      }
    }
    for (i = -67; i < -59; i++)
    {
      buf[716] = ((byte)i);
      if (sha1_32(buf) == 645826649) {
        break;
      }
    }
    // Four candidates, 119 through 122.
    for (i = 119; i < 123; i++)
    {
      buf[717] = ((byte)i);
      if (sha1_32(buf) == 231401048) {
        break;
      }
    }
    for (i = 85; i < 98; i++)
    {
      buf[718] = ((byte)i);
      if (sha1_32(buf) == -1307921070) {
        break;
      }
    }
    for (i = 30; i < 38; i++)
    {
      buf[719] = ((byte)i);
      if (sha1_32(buf) == 486282111) {
        break;
      }
    }
    for (i = -96; i < -80; i++)
    {
      buf[720] = ((byte)i);
      if (sha1_32(buf) == 1988917803) {
        break;
      }
    }
    for (i = -102; i < -89; i++)
    {
      buf[721] = ((byte)i);
      if (sha1_32(buf) == -1386230857) {
        break;
      }
    }
    for (i = 19; i < 43; i++)
    {
      buf[722] = ((byte)i);
      if (sha1_32(buf) == -1631906661) {
        break;
      }
    }
    for (i = -7; i < 2; i++)
    {
      buf[723] = ((byte)i);
      if (sha1_32(buf) == -857168339) {
        break;
      }
    }
    for (i = 21; i < 37; i++)
    {
      buf[724] = ((byte)i);
      if (sha1_32(buf) == -1836331701) {
        break;
      }
    }
    for (i = 20; i < 39; i++)
    {
      buf[725] = ((byte)i);
      if (sha1_32(buf) == 578411245) {
        break;
      }
    }
    for (i = -41; i < -26; i++)
    {
      buf[726] = ((byte)i);
      if (sha1_32(buf) == -628645518) {
        break;
      }
    }
    for (i = -31; i < -10; i++)
    {
      buf[727] = ((byte)i);
      if (sha1_32(buf) == -710759798) {
        break;
      }
    }
    for (i = 41; i < 58; i++)
    {
      buf[728] = ((byte)i);
      if (sha1_32(buf) == -434580646) {
        break;
      }
    }
    for (i = 73; i < 82; i++)
    {
      buf[729] = ((byte)i);
      if (sha1_32(buf) == -945586064) {
        break;
      }
    }
    // Sixteen candidates, -3 through 12, spanning zero.
    for (i = -3; i < 13; i++)
    {
      buf[730] = ((byte)i);
      if (sha1_32(buf) == -1267433188) {
        break;
      }
    }
    for (i = -40; i < -28; i++)
    {
      buf[731] = ((byte)i);
      if (sha1_32(buf) == 1804515099) {
        break;
      }
    }
    for (i = -16; i < -9; i++)
    {
      buf[732] = ((byte)i);
      if (sha1_32(buf) == -1276121404) {
        break;
      }
    }
    for (i = 22; i < 36; i++)
    {
      buf[733] = ((byte)i);
      if (sha1_32(buf) == 1875755137) {
        break;
      }
    }
    for (i = -39; i < -19; i++)
    {
      buf[734] = ((byte)i);
      if (sha1_32(buf) == 1870687427) {
        break;
      }
    }
    for (i = 65; i < 89; i++)
    {
      buf[735] = ((byte)i);
      if (sha1_32(buf) == 1827074999) {
        break;
      }
    }
    for (i = -38; i < -13; i++)
    {
      buf[736] = ((byte)i);
      if (sha1_32(buf) == 1748066320) {
        break;
      }
    }
    for (i = 67; i < 81; i++)
    {
      buf[737] = ((byte)i);
      if (sha1_32(buf) == 487839277) {
        break;
      }
    }
    for (i = -128; i < -119; i++)
    {
      buf[738] = ((byte)i);
      if (sha1_32(buf) == -1869603955) {
        break;
      }
    }
    for (i = -22; i < -7; i++)
    {
      buf[739] = ((byte)i);
      if (sha1_32(buf) == 844247040) {
        break;
      }
    }
    for (i = -39; i < -32; i++)
    {
      buf[740] = ((byte)i);
      if (sha1_32(buf) == 1529565493) {
        break;
      }
    }
    for (i = -95; i < -79; i++)
    {
      buf[741] = ((byte)i);
      if (sha1_32(buf) == 924676782) {
        break;
      }
    }
    for (i = -20; i < 6; i++)
    {
      buf[742] = ((byte)i);
      if (sha1_32(buf) == -825879127) {
        break;
      }
    }
    for (i = -65; i < -44; i++)
    {
      buf[743] = ((byte)i);
      if (sha1_32(buf) == -32023940) {
        break;
      }
    }
    for (i = -24; i < -16; i++)
    {
      buf[744] = ((byte)i);
      if (sha1_32(buf) == 1841970148) {
        break;
      }
    }
    for (i = 34; i < 50; i++)
    {
      buf[745] = ((byte)i);
      if (sha1_32(buf) == -558042776) {
        break;
      }
    }
    for (i = -42; i < -22; i++)
    {
      buf[746] = ((byte)i);
      if (sha1_32(buf) == -1120611063) {
        break;
      }
    }
    for (i = 76; i < 97; i++)
    {
      buf[747] = ((byte)i);
      if (sha1_32(buf) == -781629516) {
        break;
      }
    }
    for (i = 80; i < 103; i++)
    {
      buf[748] = ((byte)i);
      if (sha1_32(buf) == -1609103612) {
        break;
      }
    }
    for (i = 106; i < 127; i++)
    {
      buf[749] = ((byte)i);
      if (sha1_32(buf) == 1288872287) {
        break;
      }
    }
    // Ten candidates, -95 through -86. Seven hundred fifty slots are settled by now.
    for (i = -95; i < -85; i++)
    {
      buf[750] = ((byte)i);
      if (sha1_32(buf) == -725922453) {
        break;
      }
    }
    for (i = -76; i < -56; i++)
    {
      buf[751] = ((byte)i);
      if (sha1_32(buf) == 787752904) {
        break;
      }
    }
    for (i = 81; i < 98; i++)
    {
      buf[752] = ((byte)i);
      if (sha1_32(buf) == 1018404406) {
        break;
      }
    }
    for (i = 113; i < 126; i++)
    {
      buf[753] = ((byte)i);
      if (sha1_32(buf) == -2048223912) {
        break;
      }
    }
    for (i = -128; i < -113; i++)
    {
      buf[754] = ((byte)i);
      if (sha1_32(buf) == -195416544) {
        break;
      }
    }
    for (i = -83; i < -68; i++)
    {
      buf[755] = ((byte)i);
      if (sha1_32(buf) == -162635368) {
        break;
      }
    }
    for (i = -128; i < -110; i++)
    {
      buf[756] = ((byte)i);
      if (sha1_32(buf) == -1523204817) {
        break;
      }
    }
    // Twenty-one candidates, 107 through 127, ending at the largest byte value.
    for (i = 107; i < 128; i++)
    {
      buf[757] = ((byte)i);
      if (sha1_32(buf) == -769937341) {
        break;
      }
    }
    for (i = 89; i < 110; i++)
    {
      buf[758] = ((byte)i);
      if (sha1_32(buf) == 1178592000) {
        break;
      }
    }
    for (i = 102; i < 112; i++)
    {
      buf[759] = ((byte)i);
      if (sha1_32(buf) == -578089069) {
        break;
      }
    }
    for (i = 45; i < 64; i++)
    {
      buf[760] = ((byte)i);
      if (sha1_32(buf) == -420849852) {
        break;
      }
    }
    for (i = 7; i < 22; i++)
    {
      buf[761] = ((byte)i);
      if (sha1_32(buf) == 1709465082) {
        break;
      }
    }
    for (i = 53; i < 66; i++)
    {
      buf[762] = ((byte)i);
      if (sha1_32(buf) == 556393977) {
        break;
      }
    }
    for (i = -61; i < -39; i++)
    {
      buf[763] = ((byte)i);
      if (sha1_32(buf) == -541609435) {
        break;
      }
    }
    for (i = 107; i < 124; i++)
    {
      buf[764] = ((byte)i);
      if (sha1_32(buf) == -2136833987) {
        break;
      }
    }
    for (i = -76; i < -57; i++)
    {
      buf[765] = ((byte)i);
      if (sha1_32(buf) == 437418396) {
        break;
      }
    }
    for (i = -28; i < -13; i++)
    {
      buf[766] = ((byte)i);
      if (sha1_32(buf) == 623274673) {
        break;
      }
    }
    for (i = -81; i < -55; i++)
    {
      buf[767] = ((byte)i);
      if (sha1_32(buf) == 1753372715) {
        break;
      }
    }
    for (i = -23; i < -9; i++)
    {
      buf[768] = ((byte)i);
      if (sha1_32(buf) == -1329032556) {
        break;
      }
    }
    for (i = 45; i < 66; i++)
    {
      buf[769] = ((byte)i);
      if (sha1_32(buf) == 1077466172) {
        break;
      }
    }
    for (i = 46; i < 66; i++)
    {
      buf[770] = ((byte)i);
      if (sha1_32(buf) == 355976182) {
        break;
      }
    }
    for (i = -12; i < 10; i++)
    {
      buf[771] = ((byte)i);
      if (sha1_32(buf) == -1165863147) {
        break;
      }
    }
    for (i = -36; i < -13; i++)
    {
      buf[772] = ((byte)i);
      if (sha1_32(buf) == 32386916) {
        break;
      }
    }
    for (i = -26; i < -14; i++)
    {
      buf[773] = ((byte)i);
      if (sha1_32(buf) == 540221560) {
        break;
      }
    }
    for (i = -56; i < -28; i++)
    {
      buf[774] = ((byte)i);
      if (sha1_32(buf) == 2047826685) {
        break;
      }
    }
    // Nineteen candidates, 106 through 124.
    for (i = 106; i < 125; i++)
    {
      buf[775] = ((byte)i);
      if (sha1_32(buf) == 397205042) {
        break;
      }
    }
    for (i = 36; i < 58; i++)
    {
      buf[776] = ((byte)i);
      if (sha1_32(buf) == 1139506008) {
        break;
      }
    }
    for (i = -34; i < -19; i++)
    {
      buf[777] = ((byte)i);
      if (sha1_32(buf) == 15834601) {
        break;
      }
    }
    // Twenty-four candidates, -24 through -1, stopping just below zero. The fallback is -1.
    for (i = -24; i < 0; i++)
    {
      buf[778] = ((byte)i);
      if (sha1_32(buf) == -821171521) {
        break;
      }
    }
    for (i = 106; i < 126; i++)
    {
      buf[779] = ((byte)i);
      if (sha1_32(buf) == -1064929422) {
        break;
      }
    }
    for (i = 98; i < 104; i++)
    {
      buf[780] = ((byte)i);
      if (sha1_32(buf) == 1615097477) {
        break;
      }
    }
    for (i = 38; i < 58; i++)
    {
      buf[781] = ((byte)i);
      if (sha1_32(buf) == 1144742169) {
        break;
      }
    }
    for (i = 117; i < 128; i++)
    {
      buf[782] = ((byte)i);
      if (sha1_32(buf) == 1199986190) {
        break;
      }
    }
    for (i = 20; i < 27; i++)
    {
      buf[783] = ((byte)i);
      if (sha1_32(buf) == -371640699) {
        break;
      }
    }
    for (i = 67; i < 83; i++)
    {
      buf[784] = ((byte)i);
      if (sha1_32(buf) == -1282821331) {
        break;
      }
    }
    for (i = 71; i < 96; i++)
    {
      buf[785] = ((byte)i);
      if (sha1_32(buf) == -4967747) {
        break;
      }
    }
    for (i = -104; i < -98; i++)
    {
      buf[786] = ((byte)i);
      if (sha1_32(buf) == -1964559958) {
        break;
      }
    }
    for (i = -34; i < -18; i++)
    {
      buf[787] = ((byte)i);
      if (sha1_32(buf) == 232666137) {
        break;
      }
    }
    for (i = 79; i < 90; i++)
    {
      buf[788] = ((byte)i);
      if (sha1_32(buf) == -1222763006) {
        break;
      }
    }
    for (i = -110; i < -103; i++)
    {
      buf[789] = ((byte)i);
      if (sha1_32(buf) == -1468765993) {
        break;
      }
    }
    for (i = 25; i < 45; i++)
    {
      buf[790] = ((byte)i);
      if (sha1_32(buf) == -48111374) {
        break;
      }
    }
    for (i = 26; i < 54; i++)
    {
      buf[791] = ((byte)i);
      if (sha1_32(buf) == 1232571239) {
        break;
      }
    }
    for (i = 15; i < 36; i++)
    {
      buf[792] = ((byte)i);
      if (sha1_32(buf) == 1128899345) {
        break;
      }
    }
    for (i = 57; i < 70; i++)
    {
      buf[793] = ((byte)i);
      if (sha1_32(buf) == -1277576780) {
        break;
      }
    }
    for (i = -41; i < -18; i++)
    {
      buf[794] = ((byte)i);
      if (sha1_32(buf) == -1599423556) {
        break;
      }
    }
    // Six candidates, -128 through -123.
    for (i = -128; i < -122; i++)
    {
      buf[795] = ((byte)i);
      if (sha1_32(buf) == -356219623) {
        break;
      }
    }
    for (i = 102; i < 128; i++)
    {
      buf[796] = ((byte)i);
      if (sha1_32(buf) == -1084442534) {
        break;
      }
    }
    for (i = -128; i < -119; i++)
    {
      buf[797] = ((byte)i);
      if (sha1_32(buf) == 244012644) {
        break;
      }
    }
    for (i = 32; i < 47; i++)
    {
      buf[798] = ((byte)i);
      if (sha1_32(buf) == -1705498122) {
        break;
      }
    }
    for (i = 66; i < 83; i++)
    {
      buf[799] = ((byte)i);
      if (sha1_32(buf) == 99529011) {
        break;
      }
    }
    // Twenty-one candidates, 79 through 99. Slot 800 is checked with 370 zero slots still after
    // it.
    for (i = 79; i < 100; i++)
    {
      buf[800] = ((byte)i);
      if (sha1_32(buf) == -108688616) {
        break;
      }
    }
    for (i = -14; i < -2; i++)
    {
      buf[801] = ((byte)i);
      if (sha1_32(buf) == 651923952) {
        break;
      }
    }
    for (i = 10; i < 17; i++)
    {
      buf[802] = ((byte)i);
      if (sha1_32(buf) == 263563496) {
        break;
      }
    }
    for (i = 81; i < 96; i++)
    {
      buf[803] = ((byte)i);
      if (sha1_32(buf) == -1683618398) {
        break;
      }
    }
    // Two candidates, 106 and 107. The fallback is 107.
    for (i = 106; i < 108; i++)
    {
      buf[804] = ((byte)i);
      if (sha1_32(buf) == -201606480) {
        break;
      }
    }
    for (i = 88; i < 105; i++)
    {
      buf[805] = ((byte)i);
      if (sha1_32(buf) == 634471013) {
        break;
      }
    }
    for (i = -97; i < -75; i++)
    {
      buf[806] = ((byte)i);
      if (sha1_32(buf) == -1659204774) {
        break;
      }
    }
    for (i = 66; i < 79; i++)
    {
      buf[807] = ((byte)i);
      if (sha1_32(buf) == 1268526883) {
        break;
      }
    }
    for (i = -128; i < -107; i++)
    {
      buf[808] = ((byte)i);
      if (sha1_32(buf) == 1515228247) {
        break;
      }
    }
    for (i = 104; i < 121; i++)
    {
      buf[809] = ((byte)i);
      if (sha1_32(buf) == 923338362) {
        break;
      }
    }
    for (i = 21; i < 34; i++)
    {
      buf[810] = ((byte)i);
      if (sha1_32(buf) == 597801610) {
        break;
      }
    }
    for (i = -114; i < -94; i++)
    {
      buf[811] = ((byte)i);
      if (sha1_32(buf) == 358026664) {
        break;
      }
    }
    for (i = 113; i < 125; i++)
    {
      buf[812] = ((byte)i);
      if (sha1_32(buf) == -2018952167) {
        break;
      }
    }
    // Five candidates, 106 through 110.
    for (i = 106; i < 111; i++)
    {
      buf[813] = ((byte)i);
      if (sha1_32(buf) == 730374461) {
        break;
      }
    }
    for (i = 114; i < 128; i++)
    {
      buf[814] = ((byte)i);
      if (sha1_32(buf) == -1155375825) {
        break;
      }
    }
    for (i = -18; i < 3; i++)
    {
      buf[815] = ((byte)i);
      if (sha1_32(buf) == -1483832197) {
        break;
      }
    }
    for (i = 65; i < 84; i++)
    {
      buf[816] = ((byte)i);
      if (sha1_32(buf) == 119676061) {
        break;
      }
    }
    // Fifteen candidates, 0 through 14, with zero tried first.
    for (i = 0; i < 15; i++)
    {
      buf[817] = ((byte)i);
      if (sha1_32(buf) == 128643307) {
        break;
      }
    }
    for (i = -94; i < -80; i++)
    {
      buf[818] = ((byte)i);
      if (sha1_32(buf) == 2122644236) {
        break;
      }
    }
    for (i = -87; i < -79; i++)
    {
      buf[819] = ((byte)i);
      if (sha1_32(buf) == 1252785081) {
        break;
      }
    }
    for (i = -128; i < -116; i++)
    {
      buf[820] = ((byte)i);
      if (sha1_32(buf) == 1107119891) {
        break;
      }
    }
    for (i = -64; i < -49; i++)
    {
      buf[821] = ((byte)i);
      if (sha1_32(buf) == 590836564) {
        break;
      }
    }
    for (i = -51; i < -35; i++)
    {
      buf[822] = ((byte)i);
      if (sha1_32(buf) == -1214547151) {
        break;
      }
    }
    for (i = 33; i < 43; i++)
    {
      buf[823] = ((byte)i);
      if (sha1_32(buf) == 1831282317) {
        break;
      }
    }
    for (i = 77; i < 94; i++)
    {
      buf[824] = ((byte)i);
      if (sha1_32(buf) == -468473415) {
        break;
      }
    }
    for (i = -32; i < -7; i++)
    {
      buf[825] = ((byte)i);
      if (sha1_32(buf) == 620930414) {
        break;
      }
    }
    for (i = 1; i < 21; i++)
    {
      buf[826] = ((byte)i);
      if (sha1_32(buf) == 104838568) {
        break;
      }
    }
    for (i = 27; i < 40; i++)
    {
      buf[827] = ((byte)i);
      if (sha1_32(buf) == -31349043) {
        break;
      }
    }
    for (i = 27; i < 39; i++)
    {
      buf[828] = ((byte)i);
      if (sha1_32(buf) == -1228502250) {
        break;
      }
    }
    for (i = 76; i < 93; i++)
    {
      buf[829] = ((byte)i);
      if (sha1_32(buf) == 1041309460) {
        break;
      }
    }
    for (i = -128; i < -115; i++)
    {
      buf[830] = ((byte)i);
      if (sha1_32(buf) == -807694512) {
        break;
      }
    }
    for (i = 18; i < 41; i++)
    {
      buf[831] = ((byte)i);
      if (sha1_32(buf) == -957396051) {
        break;
      }
    }
    // Five candidates, -124 through -120, which are 132 through 136 as unsigned bytes.
    for (i = -124; i < -119; i++)
    {
      buf[832] = ((byte)i);
      if (sha1_32(buf) == 601038177) {
        break;
      }
    }
    for (i = 78; i < 107; i++)
    {
      buf[833] = ((byte)i);
      if (sha1_32(buf) == -888112929) {
        break;
      }
    }
    for (i = 85; i < 100; i++)
    {
      buf[834] = ((byte)i);
      if (sha1_32(buf) == -1763966486) {
        break;
      }
    }
    for (i = 73; i < 97; i++)
    {
      buf[835] = ((byte)i);
      if (sha1_32(buf) == 257549110) {
        break;
      }
    }
    for (i = -13; i < -2; i++)
    {
      buf[836] = ((byte)i);
      if (sha1_32(buf) == -992786486) {
        break;
      }
    }
    // Four candidates, -56 through -53.
    for (i = -56; i < -52; i++)
    {
      buf[837] = ((byte)i);
      if (sha1_32(buf) == 2125124072) {
        break;
      }
    }
    for (i = -76; i < -56; i++)
    {
      buf[838] = ((byte)i);
      if (sha1_32(buf) == 1145518035) {
        break;
      }
    }
    for (i = 100; i < 113; i++)
    {
      buf[839] = ((byte)i);
      if (sha1_32(buf) == 1085540692) {
        break;
      }
    }
    // Two candidates, 9 and 10. The fallback is 10.
    for (i = 9; i < 11; i++)
    {
      buf[840] = ((byte)i);
      if (sha1_32(buf) == 188455254) {
        break;
      }
    }
    for (i = -128; i < -110; i++)
    {
      buf[841] = ((byte)i);
      if (sha1_32(buf) == 540558617) {
        break;
      }
    }
    for (i = -128; i < -111; i++)
    {
      buf[842] = ((byte)i);
      if (sha1_32(buf) == -783999861) {
        break;
      }
    }
    for (i = -128; i < -113; i++)
    {
      buf[843] = ((byte)i);
      if (sha1_32(buf) == 1433819006) {
        break;
      }
    }
    for (i = 72; i < 98; i++)
    {
      buf[844] = ((byte)i);
      if (sha1_32(buf) == 326920787) {
        break;
      }
    }
    for (i = -105; i < -84; i++)
    {
      buf[845] = ((byte)i);
      if (sha1_32(buf) == 1549611622) {
        break;
      }
    }
    // Five candidates, 17 through 21.
    for (i = 17; i < 22; i++)
    {
      buf[846] = ((byte)i);
      if (sha1_32(buf) == -1687978743) {
        break;
      }
    }
    for (i = 51; i < 65; i++)
    {
      buf[847] = ((byte)i);
      if (sha1_32(buf) == -299998099) {
        break;
      }
    }
    for (i = 58; i < 70; i++)
    {
      buf[848] = ((byte)i);
      if (sha1_32(buf) == -2057455327) {
        break;
      }
    }
    for (i = -49; i < -25; i++)
    {
      buf[849] = ((byte)i);
      if (sha1_32(buf) == -1292237020) {
        break;
      }
    }
    for (i = -126; i < -107; i++)
    {
      buf[850] = ((byte)i);
      if (sha1_32(buf) == -1608769773) {
        break;
      }
    }
    // Thirty candidates, 48 through 77, at up to 35,130 hashed bytes.
    for (i = 48; i < 78; i++)
    {
      buf[851] = ((byte)i);
      if (sha1_32(buf) == 313342021) {
        break;
      }
    }
    for (i = -90; i < -62; i++)
    {
      buf[852] = ((byte)i);
      if (sha1_32(buf) == 1465884809) {
        break;
      }
    }
    for (i = -96; i < -78; i++)
    {
      buf[853] = ((byte)i);
      if (sha1_32(buf) == 1329126871) {
        break;
      }
    }
    for (i = 4; i < 21; i++)
    {
      buf[854] = ((byte)i);
      if (sha1_32(buf) == -2045039332) {
        break;
      }
    }
    for (i = -45; i < -25; i++)
    {
      buf[855] = ((byte)i);
      if (sha1_32(buf) == 1969719414) {
        break;
      }
    }
    for (i = -33; i < -28; i++)
    {
      buf[856] = ((byte)i);
      if (sha1_32(buf) == 1292940694) {
        break;
      }
    }
    for (i = 78; i < 92; i++)
    {
      buf[857] = ((byte)i);
      if (sha1_32(buf) == 1258939222) {
        break;
      }
    }
    for (i = -6; i < 10; i++)
    {
      buf[858] = ((byte)i);
      if (sha1_32(buf) == 1258939222) {
        break;
      }
    }
    for (i = -101; i < -88; i++)
    {
      buf[859] = ((byte)i);
      if (sha1_32(buf) == -1819148665) {
        break;
      }
    }
    // Five candidates, 123 through 127, ending at the largest byte.
    for (i = 123; i < 128; i++)
    {
      buf[860] = ((byte)i);
      if (sha1_32(buf) == 982152965) {
        break;
      }
    }
    for (i = -89; i < -60; i++)
    {
      buf[861] = ((byte)i);
      if (sha1_32(buf) == 872297220) {
        break;
      }
    }
    for (i = -62; i < -56; i++)
    {
      buf[862] = ((byte)i);
      if (sha1_32(buf) == -233247221) {
        break;
      }
    }
    // Three candidates, 125 through 127. The tightest range against the top bound so far.
    for (i = 125; i < 128; i++)
    {
      buf[863] = ((byte)i);
      if (sha1_32(buf) == -1643736292) {
        break;
      }
    }
    for (i = 70; i < 83; i++)
    {
      buf[864] = ((byte)i);
      if (sha1_32(buf) == 298343638) {
        break;
      }
    }
    for (i = -125; i < -110; i++)
    {
      buf[865] = ((byte)i);
      if (sha1_32(buf) == -306259415) {
        break;
      }
    }
    for (i = -14; i < 0; i++)
    {
      buf[866] = ((byte)i);
      if (sha1_32(buf) == 222399115) {
        break;
      }
    }
    for (i = -115; i < -91; i++)
    {
      buf[867] = ((byte)i);
      if (sha1_32(buf) == 512153891) {
        break;
      }
    }
    for (i = -107; i < -95; i++)
    {
      buf[868] = ((byte)i);
      if (sha1_32(buf) == -1033373422) {
        break;
      }
    }
    // Eighteen candidates, 0 through 17, with zero tried first.
    for (i = 0; i < 18; i++)
    {
      buf[869] = ((byte)i);
      if (sha1_32(buf) == -1491454033) {
        break;
      }
    }
    for (i = -96; i < -79; i++)
    {
      buf[870] = ((byte)i);
      if (sha1_32(buf) == 1775551270) {
        break;
      }
    }
    for (i = 9; i < 29; i++)
    {
      buf[871] = ((byte)i);
      if (sha1_32(buf) == -275701639) {
        break;
      }
    }
    for (i = 79; i < 92; i++)
    {
      buf[872] = ((byte)i);
      if (sha1_32(buf) == 1614874253) {
        break;
      }
    }
    for (i = -123; i < -117; i++)
    {
      buf[873] = ((byte)i);
      if (sha1_32(buf) == -5954558) {
        break;
      }
    }
    for (i = 82; i < 103; i++)
    {
      buf[874] = ((byte)i);
      if (sha1_32(buf) == -2083716844) {
        break;
      }
    }
    for (i = -43; i < -37; i++)
    {
      buf[875] = ((byte)i);
      if (sha1_32(buf) == 1711885560) {
        break;
      }
    }
    for (i = 102; i < 117; i++)
    {
      buf[876] = ((byte)i);
      if (sha1_32(buf) == 790339296) {
        break;
      }
    }
    for (i = 91; i < 108; i++)
    {
      buf[877] = ((byte)i);
      if (sha1_32(buf) == 276559687) {
        break;
      }
    }
    for (i = -115; i < -96; i++)
    {
      buf[878] = ((byte)i);
      if (sha1_32(buf) == 794582861) {
        break;
      }
    }
    for (i = 48; i < 66; i++)
    {
      buf[879] = ((byte)i);
      if (sha1_32(buf) == 981693755) {
        break;
      }
    }
    for (i = -40; i < -18; i++)
    {
      buf[880] = ((byte)i);
      if (sha1_32(buf) == -1659983420) {
        break;
      }
    }
    for (i = -37; i < -26; i++)
    {
      buf[881] = ((byte)i);
      if (sha1_32(buf) == 289252511) {
        break;
      }
    }
    for (i = 65; i < 84; i++)
    {
      buf[882] = ((byte)i);
      if (sha1_32(buf) == 2135756645) {
        break;
      }
    }
    for (i = -42; i < -30; i++)
    {
      buf[883] = ((byte)i);
      if (sha1_32(buf) == 1273261187) {
        break;
      }
    }
    for (i = -2; i < 14; i++)
    {
      buf[884] = ((byte)i);
      if (sha1_32(buf) == -1023407066) {
        break;
      }
    }
    for (i = -79; i < -66; i++)
    {
      buf[885] = ((byte)i);
      if (sha1_32(buf) == -1606847468) {
        break;
      }
    }
    for (i = -103; i < -89; i++)
    {
      buf[886] = ((byte)i);
      if (sha1_32(buf) == -2026975030) {
        break;
      }
    }
    for (i = 1; i < 13; i++)
    {
      buf[887] = ((byte)i);
      if (sha1_32(buf) == -1456367436) {
        break;
      }
    }
    for (i = 7; i < 31; i++)
    {
      buf[888] = ((byte)i);
      if (sha1_32(buf) == 1208928979) {
        break;
      }
    }
    for (i = -2; i < 23; i++)
    {
      buf[889] = ((byte)i);
      if (sha1_32(buf) == 1450560635) {
        break;
      }
    }
    for (i = 92; i < 111; i++)
    {
      buf[890] = ((byte)i);
      if (sha1_32(buf) == -1396628960) {
        break;
      }
    }
    // Four candidates, -61 through -58.
    for (i = -61; i < -57; i++)
    {
      buf[891] = ((byte)i);
      if (sha1_32(buf) == -1383935168) {
        break;
      }
    }
    // Six candidates, 0 through 5, with zero first. The fallback is 5.
    for (i = 0; i < 6; i++)
    {
      buf[892] = ((byte)i);
      if (sha1_32(buf) == -1896072361) {
        break;
      }
    }
    for (i = 118; i < 128; i++)
    {
      buf[893] = ((byte)i);
      if (sha1_32(buf) == -327860264) {
        break;
      }
    }
    for (i = -13; i < 6; i++)
    {
      buf[894] = ((byte)i);
      if (sha1_32(buf) == -316049724) {
        break;
      }
    }
    for (i = -112; i < -102; i++)
    {
      buf[895] = ((byte)i);
      if (sha1_32(buf) == -1970114175) {
        break;
      }
    }
    for (i = 34; i < 48; i++)
    {
      buf[896] = ((byte)i);
      if (sha1_32(buf) == 1933967814) {
        break;
      }
    }
    for (i = 1; i < 31; i++)
    {
      buf[897] = ((byte)i);
      if (sha1_32(buf) == 2132308285) {
        break;
      }
    }
    for (i = -25; i < -12; i++)
    {
      buf[898] = ((byte)i);
      if (sha1_32(buf) == -1422414751) {
        break;
      }
    }
    for (i = 81; i < 95; i++)
    {
      buf[899] = ((byte)i);
      if (sha1_32(buf) == -1108731821) {
        break;
      }
    }
    // Twelve candidates, 30 through 41. Nine hundred slots are settled at this check.
    for (i = 30; i < 42; i++)
    {
      buf[900] = ((byte)i);
      if (sha1_32(buf) == -2051509532) {
        break;
      }
    }
    for (i = -2; i < 24; i++)
    {
      buf[901] = ((byte)i);
      if (sha1_32(buf) == 257897548) {
        break;
      }
    }
    for (i = -52; i < -42; i++)
    {
      buf[902] = ((byte)i);
      if (sha1_32(buf) == -505492315) {
        break;
      }
    }
    for (i = 70; i < 92; i++)
    {
      buf[903] = ((byte)i);
      if (sha1_32(buf) == -2051031573) {
        break;
      }
    }
    for (i = -118; i < -103; i++)
    {
      buf[904] = ((byte)i);
      if (sha1_32(buf) == -1887173113) {
        break;
      }
    }
    // Two candidates, 126 and 127. If 126 fails, 127 stays whether or not its own check passes.
    for (i = 126; i < 128; i++)
    {
      buf[905] = ((byte)i);
      if (sha1_32(buf) == -1386838512) {
        break;
      }
    }
    for (i = -3; i < 9; i++)
    {
      buf[906] = ((byte)i);
      if (sha1_32(buf) == -121219635) {
        break;
      }
    }
    for (i = 72; i < 90; i++)
    {
      buf[907] = ((byte)i);
      if (sha1_32(buf) == 679622119) {
        break;
      }
    }
    for (i = 52; i < 59; i++)
    {
      buf[908] = ((byte)i);
      if (sha1_32(buf) == 1341225148) {
        break;
      }
    }
    for (i = 75; i < 99; i++)
    {
      buf[909] = ((byte)i);
      if (sha1_32(buf) == -189861392) {
        break;
      }
    }
    for (i = 43; i < 59; i++)
    {
      buf[910] = ((byte)i);
      if (sha1_32(buf) == 1296389408) {
        break;
      }
    }
    for (i = 59; i < 78; i++)
    {
      buf[911] = ((byte)i);
      if (sha1_32(buf) == 2035953528) {
        break;
      }
    }
    for (i = -87; i < -74; i++)
    {
      buf[912] = ((byte)i);
      if (sha1_32(buf) == -1715920789) {
        break;
      }
    }
    for (i = 26; i < 48; i++)
    {
      buf[913] = ((byte)i);
      if (sha1_32(buf) == 435648061) {
        break;
      }
    }
    for (i = 53; i < 70; i++)
    {
      buf[914] = ((byte)i);
      if (sha1_32(buf) == -1079875231) {
        break;
      }
    }
    for (i = 85; i < 94; i++)
    {
      buf[915] = ((byte)i);
      if (sha1_32(buf) == -471181985) {
        break;
      }
    }
    for (i = -76; i < -62; i++)
    {
      buf[916] = ((byte)i);
      if (sha1_32(buf) == 1920356543) {
        break;
      }
    }
    for (i = -59; i < -39; i++)
    {
      buf[917] = ((byte)i);
      if (sha1_32(buf) == 207868324) {
        break;
      }
    }
    for (i = -65; i < -38; i++)
    {
      buf[918] = ((byte)i);
      if (sha1_32(buf) == 1915153215) {
        break;
      }
    }
    for (i = -44; i < -16; i++)
    {
      buf[919] = ((byte)i);
      if (sha1_32(buf) == 2092956346) {
        break;
      }
    }
    for (i = 3; i < 19; i++)
    {
      buf[920] = ((byte)i);
      if (sha1_32(buf) == 666203860) {
        break;
      }
    }
    // Four candidates, 10 through 13.
    for (i = 10; i < 14; i++)
    {
      buf[921] = ((byte)i);
      if (sha1_32(buf) == -130197316) {
        break;
      }
    }
    for (i = 70; i < 83; i++)
    {
      buf[922] = ((byte)i);
      if (sha1_32(buf) == -871880907) {
        break;
      }
    }
    for (i = 97; i < 110; i++)
    {
      buf[923] = ((byte)i);
      if (sha1_32(buf) == 802894800) {
        break;
      }
    }
    for (i = 22; i < 31; i++)
    {
      buf[924] = ((byte)i);
      if (sha1_32(buf) == 1374179525) {
        break;
      }
    }
    for (i = 15; i < 30; i++)
    {
      buf[925] = ((byte)i);
      if (sha1_32(buf) == -1728641985) {
        break;
      }
    }
    for (i = -81; i < -54; i++)
    {
      buf[926] = ((byte)i);
      if (sha1_32(buf) == -276634609) {
        break;
      }
    }
    for (i = 24; i < 31; i++)
    {
      buf[927] = ((byte)i);
      if (sha1_32(buf) == -1283413843) {
        break;
      }
    }
    // Six candidates, 122 through 127, reaching the top byte value.
    for (i = 122; i < 128; i++)
    {
      buf[928] = ((byte)i);
      if (sha1_32(buf) == 1085280042) {
        break;
      }
    }
    for (i = 90; i < 114; i++)
    {
      buf[929] = ((byte)i);
      if (sha1_32(buf) == 597988175) {
        break;
      }
    }
    for (i = 63; i < 91; i++)
    {
      buf[930] = ((byte)i);
      if (sha1_32(buf) == -714229194) {
        break;
      }
    }
    for (i = 49; i < 60; i++)
    {
      buf[931] = ((byte)i);
      if (sha1_32(buf) == -788561058) {
        break;
      }
    }
    for (i = 25; i < 40; i++)
    {
      buf[932] = ((byte)i);
      if (sha1_32(buf) == 894202726) {
        break;
      }
    }
    for (i = -77; i < -65; i++)
    {
      buf[933] = ((byte)i);
      if (sha1_32(buf) == 2138214644) {
        break;
      }
    }
    for (i = -95; i < -84; i++)
    {
      buf[934] = ((byte)i);
      if (sha1_32(buf) == -1314574032) {
        break;
      }
    }
    for (i = -23; i < -10; i++)
    {
      buf[935] = ((byte)i);
      if (sha1_32(buf) == 704490079) {
        break;
      }
    }
    for (i = -106; i < -83; i++)
    {
      buf[936] = ((byte)i);
      if (sha1_32(buf) == -1181235305) {
        break;
      }
    }
    for (i = 103; i < 125; i++)
    {
      buf[937] = ((byte)i);
      if (sha1_32(buf) == -554403161) {
        break;
      }
    }
    for (i = 109; i < 122; i++)
    {
      buf[938] = ((byte)i);
      if (sha1_32(buf) == -1484501049) {
        break;
      }
    }
    for (i = 88; i < 103; i++)
    {
      buf[939] = ((byte)i);
      if (sha1_32(buf) == 659766447) {
        break;
      }
    }
    for (i = 82; i < 99; i++)
    {
      buf[940] = ((byte)i);
      if (sha1_32(buf) == 1318520855) {
        break;
      }
    }
    for (i = -70; i < -55; i++)
    {
      buf[941] = ((byte)i);
      if (sha1_32(buf) == -1768751924) {
        break;
      }
    }
    for (i = -101; i < -81; i++)
    {
      buf[942] = ((byte)i);
      if (sha1_32(buf) == -904496197) {
        break;
      }
    }
    for (i = 8; i < 27; i++)
    {
      buf[943] = ((byte)i);
      if (sha1_32(buf) == 1761845322) {
        break;
      }
    }
    for (i = 3; i < 18; i++)
    {
      buf[944] = ((byte)i);
      if (sha1_32(buf) == -134722570) {
        break;
      }
    }
    for (i = -97; i < -90; i++)
    {
      buf[945] = ((byte)i);
      if (sha1_32(buf) == 1572175806) {
        break;
      }
    }
    for (i = -58; i < -33; i++)
    {
      buf[946] = ((byte)i);
      if (sha1_32(buf) == 1915756161) {
        break;
      }
    }
    for (i = -122; i < -102; i++)
    {
      buf[947] = ((byte)i);
      if (sha1_32(buf) == -1822017989) {
        break;
      }
    }
    for (i = -40; i < -27; i++)
    {
      buf[948] = ((byte)i);
      if (sha1_32(buf) == 289233652) {
        break;
      }
    }
    for (i = 95; i < 110; i++)
    {
      buf[949] = ((byte)i);
      if (sha1_32(buf) == 375139344) {
        break;
      }
    }
    // Sixteen candidates, 88 through 103. The fallback on exhaustion is 103.
    for (i = 88; i < 104; i++)
    {
      buf[950] = ((byte)i);
      if (sha1_32(buf) == -750244807) {
        break;
      }
    }
    for (i = 14; i < 29; i++)
    {
      buf[951] = ((byte)i);
      if (sha1_32(buf) == -1925682252) {
        break;
      }
    }
    for (i = -108; i < -99; i++)
    {
      buf[952] = ((byte)i);
      if (sha1_32(buf) == -1769249275) {
        break;
      }
    }
    for (i = 48; i < 66; i++)
    {
      buf[953] = ((byte)i);
      if (sha1_32(buf) == -477331454) {
        break;
      }
    }
    // Five candidates, -127 through -123. This range starts one above the smallest byte, so -128
    // is never tried here.
    for (i = -127; i < -122; i++)
    {
      buf[954] = ((byte)i);
      if (sha1_32(buf) == -1497723955) {
        break;
      }
    }
    for (i = -86; i < -71; i++)
    {
      buf[955] = ((byte)i);
      if (sha1_32(buf) == -64014427) {
        break;
      }
    }
    // One candidate, 94, so slot 956 is always 94. Its check only decides a break that changes
    // nothing.
    for (i = 94; i < 95; i++)
    {
      buf[956] = ((byte)i);
      if (sha1_32(buf) == 1140986265) {
        break;
      }
    }
    // Five candidates, 36 through 40.
    for (i = 36; i < 41; i++)
    {
      buf[957] = ((byte)i);
      if (sha1_32(buf) == -1464455522) {
        break;
      }
    }
    for (i = 114; i < 128; i++)
    {
      buf[958] = ((byte)i);
      if (sha1_32(buf) == -26609199) {
        break;
      }
    }
    for (i = -71; i < -50; i++)
    {
      buf[959] = ((byte)i);
      if (sha1_32(buf) == 1742515564) {
        break;
      }
    }
    for (i = 119; i < 128; i++)
    {
      buf[960] = ((byte)i);
      if (sha1_32(buf) == -1227817397) {
        break;
      }
    }
    for (i = -87; i < -71; i++)
    {
      buf[961] = ((byte)i);
      if (sha1_32(buf) == -540641252) {
        break;
      }
    }
    for (i = 50; i < 69; i++)
    {
      buf[962] = ((byte)i);
      if (sha1_32(buf) == 478660068) {
        break;
      }
    }
    for (i = -22; i < -13; i++)
    {
      buf[963] = ((byte)i);
      if (sha1_32(buf) == -1451461840) {
        break;
      }
    }
    for (i = -76; i < -47; i++)
    {
      buf[964] = ((byte)i);
      if (sha1_32(buf) == 187316397) {
        break;
      }
    }
    for (i = 100; i < 122; i++)
    {
      buf[965] = ((byte)i);
      if (sha1_32(buf) == -690205456) {
        break;
      }
    }
    for (i = 50; i < 76; i++)
    {
      buf[966] = ((byte)i);
      if (sha1_32(buf) == 2016329829) {
        break;
      }
    }
    for (i = -62; i < -47; i++)
    {
      buf[967] = ((byte)i);
      if (sha1_32(buf) == 601158078) {
        break;
      }
    }
    for (i = -27; i < -16; i++)
    {
      buf[968] = ((byte)i);
      if (sha1_32(buf) == 1657482848) {
        break;
      }
    }
    for (i = 81; i < 96; i++)
    {
      buf[969] = ((byte)i);
      if (sha1_32(buf) == -1301841777) {
        break;
      }
    }
    for (i = 12; i < 23; i++)
    {
      buf[970] = ((byte)i);
      if (sha1_32(buf) == -1939741581) {
        break;
      }
    }
    for (i = 60; i < 75; i++)
    {
      buf[971] = ((byte)i);
      if (sha1_32(buf) == -998124985) {
        break;
      }
    }
    for (i = 39; i < 63; i++)
    {
      buf[972] = ((byte)i);
      if (sha1_32(buf) == -709877925) {
        break;
      }
    }
    for (i = 72; i < 91; i++)
    {
      buf[973] = ((byte)i);
      if (sha1_32(buf) == 507024003) {
        break;
      }
    }
    for (i = 81; i < 87; i++)
    {
      buf[974] = ((byte)i);
      if (sha1_32(buf) == -2061956412) {
        break;
      }
    }
    for (i = 64; i < 89; i++)
    {
      buf[975] = ((byte)i);
      if (sha1_32(buf) == 1543890881) {
        break;
      }
    }
    // Seventeen candidates, -128 through -112.
    for (i = -128; i < -111; i++)
    {
      buf[976] = ((byte)i);
      if (sha1_32(buf) == 1786984481) {
        break;
      }
    }
    for (i = 45; i < 61; i++)
    {
      buf[977] = ((byte)i);
      if (sha1_32(buf) == -726841468) {
        break;
      }
    }
    for (i = -114; i < -103; i++)
    {
      buf[978] = ((byte)i);
      if (sha1_32(buf) == 908748773) {
        break;
      }
    }
    for (i = -31; i < -23; i++)
    {
      buf[979] = ((byte)i);
      if (sha1_32(buf) == -542309323) {
        break;
      }
    }
    for (i = -22; i < 1; i++)
    {
      buf[980] = ((byte)i);
      if (sha1_32(buf) == -46647748) {
        break;
      }
    }
    for (i = -127; i < -111; i++)
    {
      buf[981] = ((byte)i);
      if (sha1_32(buf) == 1525555369) {
        break;
      }
    }
    for (i = 32; i < 53; i++)
    {
      buf[982] = ((byte)i);
      if (sha1_32(buf) == -1214568900) {
        break;
      }
    }
    for (i = -100; i < -91; i++)
    {
      buf[983] = ((byte)i);
      if (sha1_32(buf) == 765658362) {
        break;
      }
    }
    for (i = 27; i < 46; i++)
    {
      buf[984] = ((byte)i);
      if (sha1_32(buf) == -713328019) {
        break;
      }
    }
    for (i = -91; i < -71; i++)
    {
      buf[985] = ((byte)i);
      if (sha1_32(buf) == 1203183230) {
        break;
      }
    }
    for (i = -81; i < -64; i++)
    {
      buf[986] = ((byte)i);
      if (sha1_32(buf) == -989570065) {
        break;
      }
    }
    for (i = 53; i < 71; i++)
    {
      buf[987] = ((byte)i);
      if (sha1_32(buf) == -1706378939) {
        break;
      }
    }
    for (i = 97; i < 106; i++)
    {
      buf[988] = ((byte)i);
      if (sha1_32(buf) == 46585790) {
        break;
      }
    }
    for (i = -69; i < -47; i++)
    {
      buf[989] = ((byte)i);
      if (sha1_32(buf) == -192861865) {
        break;
      }
    }
    for (i = 57; i < 73; i++)
    {
      buf[990] = ((byte)i);
      if (sha1_32(buf) == -1599902279) {
        break;
      }
    }
    for (i = 20; i < 41; i++)
    {
      buf[991] = ((byte)i);
      if (sha1_32(buf) == 2020122967) {
        break;
      }
    }
    for (i = -30; i < -8; i++)
    {
      buf[992] = ((byte)i);
      if (sha1_32(buf) == 319136051) {
        break;
      }
    }
    for (i = 9; i < 23; i++)
    {
      buf[993] = ((byte)i);
      if (sha1_32(buf) == -1278619520) {
        break;
      }
    }
    for (i = -99; i < -73; i++)
    {
      buf[994] = ((byte)i);
      if (sha1_32(buf) == -200050534) {
        break;
      }
    }
    for (i = 6; i < 21; i++)
    {
      buf[995] = ((byte)i);
      if (sha1_32(buf) == 1347101471) {
        break;
      }
    }
    for (i = -107; i < -90; i++)
    {
      buf[996] = ((byte)i);
      if (sha1_32(buf) == 34487722) {
        break;
      }
    }
    for (i = 99; i < 109; i++)
    {
      buf[997] = ((byte)i);
      if (sha1_32(buf) == -615509834) {
        break;
      }
    }
    for (i = -13; i < -6; i++)
    {
      buf[998] = ((byte)i);
      if (sha1_32(buf) == 784172573) {
        break;
      }
    }
    for (i = 98; i < 105; i++)
    {
      buf[999] = ((byte)i);
      if (sha1_32(buf) == 551621207) {
        break;
      }
    }
    // Ten candidates, -128 through -119. One thousand slots are settled ahead of this one, and 170
    // zero slots follow it.
    for (i = -128; i < -118; i++)
    {
      buf[1000] = ((byte)i);
      if (sha1_32(buf) == 132361205) {
        break;
      }
    }
    for (i = -29; i < -13; i++)
    {
      buf[1001] = ((byte)i);
      if (sha1_32(buf) == 59511882) {
        break;
      }
    }
    for (i = -113; i < -95; i++)
    {
      buf[1002] = ((byte)i);
      if (sha1_32(buf) == 1042370563) {
        break;
      }
    }
    for (i = 108; i < 123; i++)
    {
      buf[1003] = ((byte)i);
      if (sha1_32(buf) == -1983019284) {
        break;
      }
    }
    for (i = 25; i < 31; i++)
    {
      buf[1004] = ((byte)i);
      if (sha1_32(buf) == 1417058590) {
        break;
      }
    }
    for (i = -62; i < -49; i++)
    {
      buf[1005] = ((byte)i);
      if (sha1_32(buf) == -2073688226) {
        break;
      }
    }
    for (i = -19; i < -10; i++)
    {
      buf[1006] = ((byte)i);
      if (sha1_32(buf) == 323620634) {
        break;
      }
    }
    for (i = 9; i < 38; i++)
    {
      buf[1007] = ((byte)i);
      if (sha1_32(buf) == -1565859710) {
        break;
      }
    }
    for (i = 73; i < 91; i++)
    {
      buf[1008] = ((byte)i);
      if (sha1_32(buf) == -403617169) {
        break;
      }
    }
    for (i = 84; i < 95; i++)
    {
      buf[1009] = ((byte)i);
      if (sha1_32(buf) == 887820590) {
        break;
      }
    }
    for (i = -31; i < -19; i++)
    {
      buf[1010] = ((byte)i);
      if (sha1_32(buf) == 1626246718) {
        break;
      }
    }
    for (i = 40; i < 63; i++)
    {
      buf[1011] = ((byte)i);
      if (sha1_32(buf) == 184582852) {
        break;
      }
    }
    for (i = 27; i < 42; i++)
    {
      buf[1012] = ((byte)i);
      if (sha1_32(buf) == -1418311011) {
        break;
      }
    }
    for (i = 59; i < 68; i++)
    {
      buf[1013] = ((byte)i);
      if (sha1_32(buf) == 1224537086) {
        break;
      }
    }
    for (i = 30; i < 42; i++)
    {
      buf[1014] = ((byte)i);
      if (sha1_32(buf) == -458187829) {
        break;
      }
    }
    for (i = 1; i < 32; i++)
    {
      buf[1015] = ((byte)i);
      if (sha1_32(buf) == -147692231) {
        break;
      }
    }
    for (i = -31; i < -16; i++)
    {
      buf[1016] = ((byte)i);
      if (sha1_32(buf) == 750794171) {
        break;
      }
    }
    for (i = 101; i < 128; i++)
    {
      buf[1017] = ((byte)i);
      if (sha1_32(buf) == 1330690010) {
        break;
      }
    }
    for (i = 76; i < 86; i++)
    {
      buf[1018] = ((byte)i);
      if (sha1_32(buf) == -1189267671) {
        break;
      }
    }
    for (i = 92; i < 100; i++)
    {
      buf[1019] = ((byte)i);
      if (sha1_32(buf) == 1390816529) {
        break;
      }
    }
    for (i = 7; i < 33; i++)
    {
      buf[1020] = ((byte)i);
      if (sha1_32(buf) == 1904955877) {
        break;
      }
    }
    for (i = -63; i < -50; i++)
    {
      buf[1021] = ((byte)i);
      if (sha1_32(buf) == 1360687760) {
        break;
      }
    }
    for (i = -128; i < -114; i++)
    {
      buf[1022] = ((byte)i);
      if (sha1_32(buf) == 652723764) {
        break;
      }
    }
    // Four candidates, -15 through -12.
    for (i = -15; i < -11; i++)
    {
      buf[1023] = ((byte)i);
      if (sha1_32(buf) == 711437689) {
        break;
      }
    }
    for (i = -97; i < -81; i++)
    {
      buf[1024] = ((byte)i);
      if (sha1_32(buf) == 1704054997) {
        break;
      }
    }
    for (i = -120; i < -109; i++)
    {
      buf[1025] = ((byte)i);
      if (sha1_32(buf) == -1658576777) {
        break;
      }
    }
    // A single candidate, -59, so slot 1026 always gets -59. The digest taken here has no effect
    // on what is stored.
    for (i = -59; i < -58; i++)
    {
      buf[1026] = ((byte)i);
      if (sha1_32(buf) == -1463579845) {
        break;
      }
    }
    for (i = 116; i < 128; i++)
    {
      buf[1027] = ((byte)i);
      if (sha1_32(buf) == -1987583654) {
        break;
      }
    }
    // Twelve candidates, 32 through 43.
    for (i = 32; i < 44; i++)
    {
      buf[1028] = ((byte)i);
      if (sha1_32(buf) == 383606015) {
        break;
      }
    }
    for (i = -12; i < 11; i++)
    {
      buf[1029] = ((byte)i);
      if (sha1_32(buf) == 383606015) {
        break;
      }
    }
    for (i = 45; i < 53; i++)
    {
      buf[1030] = ((byte)i);
      if (sha1_32(buf) == -462922030) {
        break;
      }
    }
    for (i = 104; i < 127; i++)
    {
      buf[1031] = ((byte)i);
      if (sha1_32(buf) == 50911740) {
        break;
      }
    }
    for (i = -95; i < -89; i++)
    {
      buf[1032] = ((byte)i);
      if (sha1_32(buf) == -1306309808) {
        break;
      }
    }
    for (i = 54; i < 60; i++)
    {
      buf[1033] = ((byte)i);
      if (sha1_32(buf) == -921610919) {
        break;
      }
    }
    for (i = 31; i < 46; i++)
    {
      buf[1034] = ((byte)i);
      if (sha1_32(buf) == 488249586) {
        break;
      }
    }
    for (i = 34; i < 45; i++)
    {
      buf[1035] = ((byte)i);
      if (sha1_32(buf) == 510162198) {
        break;
      }
    }
    for (i = -94; i < -80; i++)
    {
      buf[1036] = ((byte)i);
      if (sha1_32(buf) == 1951424854) {
        break;
      }
    }
    for (i = -16; i < 9; i++)
    {
      buf[1037] = ((byte)i);
      if (sha1_32(buf) == -140901548) {
        break;
      }
    }
    for (i = 26; i < 50; i++)
    {
      buf[1038] = ((byte)i);
      if (sha1_32(buf) == -347551074) {
        break;
      }
    }
    for (i = 6; i < 22; i++)
    {
      buf[1039] = ((byte)i);
      if (sha1_32(buf) == -894670644) {
        break;
      }
    }
    for (i = 76; i < 94; i++)
    {
      buf[1040] = ((byte)i);
      if (sha1_32(buf) == 1419407963) {
        break;
      }
    }
    for (i = -67; i < -58; i++)
    {
      buf[1041] = ((byte)i);
      if (sha1_32(buf) == -1478684493) {
        break;
      }
    }
    for (i = -124; i < -111; i++)
    {
      buf[1042] = ((byte)i);
      if (sha1_32(buf) == -1921008904) {
        break;
      }
    }
    for (i = 57; i < 68; i++)
    {
      buf[1043] = ((byte)i);
      if (sha1_32(buf) == -1515361310) {
        break;
      }
    }
    for (i = -78; i < -59; i++)
    {
      buf[1044] = ((byte)i);
      if (sha1_32(buf) == -1485232768) {
        break;
      }
    }
    for (i = 12; i < 31; i++)
    {
      buf[1045] = ((byte)i);
      if (sha1_32(buf) == -400851789) {
        break;
      }
    }
    for (i = 4; i < 19; i++)
    {
      buf[1046] = ((byte)i);
      if (sha1_32(buf) == -776508627) {
        break;
      }
    }
    for (i = 58; i < 81; i++)
    {
      buf[1047] = ((byte)i);
      if (sha1_32(buf) == -470757692) {
        break;
      }
    }
    for (i = 48; i < 58; i++)
    {
      buf[1048] = ((byte)i);
      if (sha1_32(buf) == 1628455011) {
        break;
      }
    }
    for (i = 40; i < 63; i++)
    {
      buf[1049] = ((byte)i);
      if (sha1_32(buf) == -1652950371) {
        break;
      }
    }
    // Seventeen candidates, -100 through -84, which are 156 through 172 as unsigned bytes.
    for (i = -100; i < -83; i++)
    {
      buf[1050] = ((byte)i);
      if (sha1_32(buf) == -860360771) {
        break;
      }
    }
    for (i = 2; i < 9; i++)
    {
      buf[1051] = ((byte)i);
      if (sha1_32(buf) == -686425084) {
        break;
      }
    }
    for (i = -128; i < -109; i++)
    {
      buf[1052] = ((byte)i);
      if (sha1_32(buf) == 1345386552) {
        break;
      }
    }
    for (i = 118; i < 126; i++)
    {
      buf[1053] = ((byte)i);
      if (sha1_32(buf) == -675185626) {
        break;
      }
    }
    for (i = 76; i < 97; i++)
    {
      buf[1054] = ((byte)i);
      if (sha1_32(buf) == 845047838) {
        break;
      }
    }
    for (i = -91; i < -73; i++)
    {
      buf[1055] = ((byte)i);
      if (sha1_32(buf) == 1272956215) {
        break;
      }
    }
    for (i = -128; i < -107; i++)
    {
      buf[1056] = ((byte)i);
      if (sha1_32(buf) == -1656553789) {
        break;
      }
    }
    for (i = 7; i < 20; i++)
    {
      buf[1057] = ((byte)i);
      if (sha1_32(buf) == 326455824) {
        break;
      }
    }
    // Five candidates, -26 through -22.
    for (i = -26; i < -21; i++)
    {
      buf[1058] = ((byte)i);
      if (sha1_32(buf) == -716969567) {
        break;
      }
    }
    for (i = -84; i < -73; i++)
    {
      buf[1059] = ((byte)i);
      if (sha1_32(buf) == 809985850) {
        break;
      }
    }
    for (i = 93; i < 104; i++)
    {
      buf[1060] = ((byte)i);
      if (sha1_32(buf) == 494439608) {
        break;
      }
    }
    for (i = 33; i < 47; i++)
    {
      buf[1061] = ((byte)i);
      if (sha1_32(buf) == 1885115018) {
        break;
      }
    }
    for (i = 5; i < 21; i++)
    {
      buf[1062] = ((byte)i);
      if (sha1_32(buf) == 853086729) {
        break;
      }
    }
    for (i = -91; i < -69; i++)
    {
      buf[1063] = ((byte)i);
      if (sha1_32(buf) == -779662329) {
        break;
      }
    }
    for (i = 101; i < 121; i++)
    {
      buf[1064] = ((byte)i);
      if (sha1_32(buf) == 1525829487) {
        break;
      }
    }
    for (i = 69; i < 82; i++)
    {
      buf[1065] = ((byte)i);
      if (sha1_32(buf) == 859352761) {
        break;
      }
    }
    for (i = 4; i < 28; i++)
    {
      buf[1066] = ((byte)i);
      if (sha1_32(buf) == -1862124876) {
        break;
      }
    }
    for (i = 19; i < 49; i++)
    {
      buf[1067] = ((byte)i);
      if (sha1_32(buf) == -898681370) {
        break;
      }
    }
    for (i = -50; i < -29; i++)
    {
      buf[1068] = ((byte)i);
      if (sha1_32(buf) == -216652426) {
        break;
      }
    }
    for (i = -28; i < -11; i++)
    {
      buf[1069] = ((byte)i);
      if (sha1_32(buf) == -198937874) {
        break;
      }
    }
    for (i = -42; i < -32; i++)
    {
      buf[1070] = ((byte)i);
      if (sha1_32(buf) == -772949341) {
        break;
      }
    }
    for (i = 113; i < 128; i++)
    {
      buf[1071] = ((byte)i);
      if (sha1_32(buf) == 445622688) {
        break;
      }
    }
    for (i = 99; i < 117; i++)
    {
      buf[1072] = ((byte)i);
      if (sha1_32(buf) == 331807794) {
        break;
      }
    }
    for (i = 62; i < 71; i++)
    {
      buf[1073] = ((byte)i);
      if (sha1_32(buf) == 43400180) {
        break;
      }
    }
    for (i = -83; i < -74; i++)
    {
      buf[1074] = ((byte)i);
      if (sha1_32(buf) == -323488646) {
        break;
      }
    }
    for (i = -75; i < -68; i++)
    {
      buf[1075] = ((byte)i);
      if (sha1_32(buf) == 1656759269) {
        break;
      }
    }
    for (i = 49; i < 74; i++)
    {
      buf[1076] = ((byte)i);
      if (sha1_32(buf) == -239356816) {
        break;
      }
    }
    for (i = -118; i < -98; i++)
    {
      buf[1077] = ((byte)i);
      if (sha1_32(buf) == -432002762) {
        break;
      }
    }
    for (i = 46; i < 72; i++)
    {
      buf[1078] = ((byte)i);
      if (sha1_32(buf) == 204562895) {
        break;
      }
    }
    for (i = 19; i < 35; i++)
    {
      buf[1079] = ((byte)i);
      if (sha1_32(buf) == 1763574706) {
        break;
      }
    }
    for (i = 64; i < 84; i++)
    {
      buf[1080] = ((byte)i);
      if (sha1_32(buf) == 1310152307) {
        break;
      }
    }
    for (i = 68; i < 83; i++)
    {
      buf[1081] = ((byte)i);
      if (sha1_32(buf) == 843517270) {
        break;
      }
    }
    for (i = -15; i < 3; i++)
    {
      buf[1082] = ((byte)i);
      if (sha1_32(buf) == 843517270) {
        break;
      }
    }
    for (i = -11; i < 11; i++)
    {
      buf[1083] = ((byte)i);
      if (sha1_32(buf) == 1579625856) {
        break;
      }
    }
    for (i = -59; i < -44; i++)
    {
      buf[1084] = ((byte)i);
      if (sha1_32(buf) == 315981601) {
        break;
      }
    }
    for (i = -93; i < -74; i++)
    {
      buf[1085] = ((byte)i);
      if (sha1_32(buf) == 1458176262) {
        break;
      }
    }
    for (i = 86; i < 113; i++)
    {
      buf[1086] = ((byte)i);
      if (sha1_32(buf) == -797150448) {
        break;
      }
    }
    for (i = 6; i < 34; i++)
    {
      buf[1087] = ((byte)i);
      if (sha1_32(buf) == -724165204) {
        break;
      }
    }
    for (i = 56; i < 73; i++)
    {
      buf[1088] = ((byte)i);
      if (sha1_32(buf) == 1905822747) {
        break;
      }
    }
    for (i = 50; i < 74; i++)
    {
      buf[1089] = ((byte)i);
      if (sha1_32(buf) == -1038693119) {
        break;
      }
    }
    for (i = 62; i < 76; i++)
    {
      buf[1090] = ((byte)i);
      if (sha1_32(buf) == -276332708) {
        break;
      }
    }
    for (i = 88; i < 107; i++)
    {
      buf[1091] = ((byte)i);
      if (sha1_32(buf) == -1219026255) {
        break;
      }
    }
    for (i = -30; i < -12; i++)
    {
      buf[1092] = ((byte)i);
      if (sha1_32(buf) == 461377773) {
        break;
      }
    }
    for (i = -38; i < -19; i++)
    {
      buf[1093] = ((byte)i);
      if (sha1_32(buf) == -1946311449) {
        break;
      }
    }
    for (i = -124; i < -112; i++)
    {
      buf[1094] = ((byte)i);
      if (sha1_32(buf) == -398313862) {
        break;
      }
    }
    for (i = -94; i < -72; i++)
    {
      buf[1095] = ((byte)i);
      if (sha1_32(buf) == 1136224582) {
        break;
      }
    }
    for (i = -20; i < 5; i++)
    {
      buf[1096] = ((byte)i);
      if (sha1_32(buf) == 1333851205) {
        break;
      }
    }
    for (i = 111; i < 126; i++)
    {
      buf[1097] = ((byte)i);
      if (sha1_32(buf) == 1113752366) {
        break;
      }
    }
    for (i = -78; i < -69; i++)
    {
      buf[1098] = ((byte)i);
      if (sha1_32(buf) == -1329629214) {
        break;
      }
    }
    for (i = -68; i < -57; i++)
    {
      buf[1099] = ((byte)i);
      if (sha1_32(buf) == 175477289) {
        break;
      }
    }
    // Twenty-seven candidates, -93 through -67, up to 31,617 hashed bytes.
    for (i = -93; i < -66; i++)
    {
      buf[1100] = ((byte)i);
      if (sha1_32(buf) == 1099791376) {
        break;
      }
    }
    for (i = 25; i < 39; i++)
    {
      buf[1101] = ((byte)i);
      if (sha1_32(buf) == -932240723) {
        break;
      }
    }
    for (i = -61; i < -48; i++)
    {
      buf[1102] = ((byte)i);
      if (sha1_32(buf) == 1952755140) {
        break;
      }
    }
    for (i = -116; i < -99; i++)
    {
      buf[1103] = ((byte)i);
      if (sha1_32(buf) == 1518557842) {
        break;
      }
    }
    // Three candidates, -48 through -46. The fallback is -46.
    for (i = -48; i < -45; i++)
    {
      buf[1104] = ((byte)i);
      if (sha1_32(buf) == -188516407) {
        break;
      }
    }
    for (i = -58; i < -45; i++)
    {
      buf[1105] = ((byte)i);
      if (sha1_32(buf) == 120186355) {
        break;
      }
    }
    for (i = 14; i < 24; i++)
    {
      buf[1106] = ((byte)i);
      if (sha1_32(buf) == -562156914) {
        break;
      }
    }
    // Two candidates, 57 and 58. The fallback is 58.
    for (i = 57; i < 59; i++)
    {
      buf[1107] = ((byte)i);
      if (sha1_32(buf) == 1636003756) {
        break;
      }
    }
    for (i = 20; i < 34; i++)
    {
      buf[1108] = ((byte)i);
      if (sha1_32(buf) == -1591430659) {
        break;
      }
    }
    for (i = 8; i < 25; i++)
    {
      buf[1109] = ((byte)i);
      if (sha1_32(buf) == 1241949228) {
        break;
      }
    }
    for (i = 16; i < 32; i++)
    {
      buf[1110] = ((byte)i);
      if (sha1_32(buf) == 1310875976) {
        break;
      }
    }
    for (i = 50; i < 62; i++)
    {
      buf[1111] = ((byte)i);
      if (sha1_32(buf) == 929303268) {
        break;
      }
    }
    // Four candidates, 51 through 54.
    for (i = 51; i < 55; i++)
    {
      buf[1112] = ((byte)i);
      if (sha1_32(buf) == -1114405666) {
        break;
      }
    }
    for (i = -22; i < 4; i++)
    {
      buf[1113] = ((byte)i);
      if (sha1_32(buf) == -1038121532) {
        break;
      }
    }
    for (i = -11; i < 1; i++)
    {
      buf[1114] = ((byte)i);
      if (sha1_32(buf) == -1016363066) {
        break;
      }
    }
    for (i = 41; i < 50; i++)
    {
      buf[1115] = ((byte)i);
      if (sha1_32(buf) == -2065938895) {
        break;
      }
    }
    for (i = 79; i < 92; i++)
    {
      buf[1116] = ((byte)i);
      if (sha1_32(buf) == -728031456) {
        break;
      }
    }
    for (i = 4; i < 25; i++)
    {
      buf[1117] = ((byte)i);
      if (sha1_32(buf) == 1569028452) {
        break;
      }
    }
    for (i = 16; i < 33; i++)
    {
      buf[1118] = ((byte)i);
      if (sha1_32(buf) == 139135791) {
        break;
      }
    }
    for (i = -20; i < 5; i++)
    {
      buf[1119] = ((byte)i);
      if (sha1_32(buf) == -1622543646) {
        break;
      }
    }
    for (i = -27; i < -20; i++)
    {
      buf[1120] = ((byte)i);
      if (sha1_32(buf) == -193941192) {
        break;
      }
    }
    for (i = -17; i < 8; i++)
    {
      buf[1121] = ((byte)i);
      if (sha1_32(buf) == 1351560761) {
        break;
      }
    }
    for (i = 9; i < 22; i++)
    {
      buf[1122] = ((byte)i);
      if (sha1_32(buf) == -1879004247) {
        break;
      }
    }
    for (i = -36; i < -17; i++)
    {
      buf[1123] = ((byte)i);
      if (sha1_32(buf) == -1355192148) {
        break;
      }
    }
    for (i = 30; i < 42; i++)
    {
      buf[1124] = ((byte)i);
      if (sha1_32(buf) == 1059355042) {
        break;
      }
    }
    for (i = 97; i < 114; i++)
    {
      buf[1125] = ((byte)i);
      if (sha1_32(buf) == 2134255729) {
        break;
      }
    }
    for (i = -28; i < -14; i++)
    {
      buf[1126] = ((byte)i);
      if (sha1_32(buf) == -1915994378) {
        break;
      }
    }
    for (i = 10; i < 41; i++)
    {
      buf[1127] = ((byte)i);
      if (sha1_32(buf) == 1043660523) {
        break;
      }
    }
    for (i = -17; i < 3; i++)
    {
      buf[1128] = ((byte)i);
      if (sha1_32(buf) == -2144220713) {
        break;
      }
    }
    // Three candidates, 92 through 94.
    for (i = 92; i < 95; i++)
    {
      buf[1129] = ((byte)i);
      if (sha1_32(buf) == -2071773539) {
        break;
      }
    }
    for (i = 116; i < 128; i++)
    {
      buf[1130] = ((byte)i);
      if (sha1_32(buf) == 636476548) {
        break;
      }
    }
    for (i = 95; i < 110; i++)
    {
      buf[1131] = ((byte)i);
      if (sha1_32(buf) == 376269021) {
        break;
      }
    }
    for (i = 53; i < 64; i++)
    {
      buf[1132] = ((byte)i);
      if (sha1_32(buf) == 1455462665) {
        break;
      }
    }
    for (i = 95; i < 105; i++)
    {
      buf[1133] = ((byte)i);
      if (sha1_32(buf) == 1293101051) {
        break;
      }
    }
    for (i = -86; i < -62; i++)
    {
      buf[1134] = ((byte)i);
      if (sha1_32(buf) == -841004794) {
        break;
      }
    }
    for (i = -65; i < -48; i++)
    {
      buf[1135] = ((byte)i);
      if (sha1_32(buf) == -584789006) {
        break;
      }
    }
    for (i = 9; i < 15; i++)
    {
      buf[1136] = ((byte)i);
      if (sha1_32(buf) == 1412021246) {
        break;
      }
    }
    for (i = -100; i < -85; i++)
    {
      buf[1137] = ((byte)i);
      if (sha1_32(buf) == 579477814) {
        break;
      }
    }
    for (i = 63; i < 86; i++)
    {
      buf[1138] = ((byte)i);
      if (sha1_32(buf) == -1259869493) {
        break;
      }
    }
    for (i = 104; i < 128; i++)
    {
      buf[1139] = ((byte)i);
      if (sha1_32(buf) == 295903531) {
        break;
      }
    }
    for (i = -110; i < -100; i++)
    {
      buf[1140] = ((byte)i);
      if (sha1_32(buf) == 1558464713) {
        break;
      }
    }
    for (i = 62; i < 80; i++)
    {
      buf[1141] = ((byte)i);
      if (sha1_32(buf) == -1512190905) {
        break;
      }
    }
    for (i = -119; i < -100; i++)
    {
      buf[1142] = ((byte)i);
      if (sha1_32(buf) == 38339218) {
        break;
      }
    }
    for (i = -116; i < -102; i++)
    {
      buf[1143] = ((byte)i);
      if (sha1_32(buf) == 1724319460) {
        break;
      }
    }
    for (i = 108; i < 127; i++)
    {
      buf[1144] = ((byte)i);
      if (sha1_32(buf) == -1208829345) {
        break;
      }
    }
    for (i = -114; i < -93; i++)
    {
      buf[1145] = ((byte)i);
      if (sha1_32(buf) == 1275461618) {
        break;
      }
    }
    for (i = 67; i < 80; i++)
    {
      buf[1146] = ((byte)i);
      if (sha1_32(buf) == -581588996) {
        break;
      }
    }
    for (i = -108; i < -102; i++)
    {
      buf[1147] = ((byte)i);
      if (sha1_32(buf) == 450865730) {
        break;
      }
    }
    for (i = -97; i < -84; i++)
    {
      buf[1148] = ((byte)i);
      if (sha1_32(buf) == -343590921) {
        break;
      }
    }
    for (i = 49; i < 65; i++)
    {
      buf[1149] = ((byte)i);
      if (sha1_32(buf) == 121576366) {
        break;
      }
    }
    // Eighteen candidates, 31 through 48. Twenty slots remain zero after this one during its
    // checks.
    for (i = 31; i < 49; i++)
    {
      buf[1150] = ((byte)i);
      if (sha1_32(buf) == -1027854761) {
        break;
      }
    }
    for (i = 41; i < 68; i++)
    {
      buf[1151] = ((byte)i);
      if (sha1_32(buf) == 1994865650) {
        break;
      }
    }
    for (i = 30; i < 46; i++)
    {
      buf[1152] = ((byte)i);
      if (sha1_32(buf) == 907784579) {
        break;
      }
    }
    for (i = -128; i < -112; i++)
    {
      buf[1153] = ((byte)i);
      if (sha1_32(buf) == -201392739) {
        break;
      }
    }
    for (i = 27; i < 46; i++)
    {
      buf[1154] = ((byte)i);
      if (sha1_32(buf) == -40233276) {
        break;
      }
    }
    for (i = -128; i < -111; i++)
    {
      buf[1155] = ((byte)i);
      if (sha1_32(buf) == -1623574606) {
        break;
      }
    }
    // Thirteen candidates, 106 through 118.
    for (i = 106; i < 119; i++)
    {
      buf[1156] = ((byte)i);
      if (sha1_32(buf) == -898098) {
        break;
      }
    }
    for (i = -28; i < -10; i++)
    {
      buf[1157] = ((byte)i);
      if (sha1_32(buf) == 1007943545) {
        break;
      }
    }
    for (i = -75; i < -62; i++)
    {
      buf[1158] = ((byte)i);
      if (sha1_32(buf) == 2122478567) {
        break;
      }
    }
    for (i = -50; i < -44; i++)
    {
      buf[1159] = ((byte)i);
      if (sha1_32(buf) == 40261269) {
        break;
      }
    }
    for (i = -81; i < -69; i++)
    {
      buf[1160] = ((byte)i);
      if (sha1_32(buf) == 344879543) {
        break;
      }
    }
    for (i = 16; i < 37; i++)
    {
      buf[1161] = ((byte)i);
      if (sha1_32(buf) == -1625168911) {
        break;
      }
    }
    for (i = 100; i < 115; i++)
    {
      buf[1162] = ((byte)i);
      if (sha1_32(buf) == 600507955) {
        break;
      }
    }
    for (i = -119; i < -91; i++)
    {
      buf[1163] = ((byte)i);
      if (sha1_32(buf) == -103995753) {
        break;
      }
    }
    // Four candidates, -4 through -1, stopping just below zero.
    for (i = -4; i < 0; i++)
    {
      buf[1164] = ((byte)i);
      if (sha1_32(buf) == -723363169) {
        break;
      }
    }
    for (i = -59; i < -39; i++)
    {
      buf[1165] = ((byte)i);
      if (sha1_32(buf) == 1184717549) {
        break;
      }
    }
    // One candidate, 51, so slot 1166 is always 51 whatever the check returns.
    for (i = 51; i < 52; i++)
    {
      buf[1166] = ((byte)i);
      if (sha1_32(buf) == 1609483458) {
        break;
      }
    }
    for (i = -55; i < -29; i++)
    {
      buf[1167] = ((byte)i);
      if (sha1_32(buf) == 802884938) {
        break;
      }
    }
    for (i = -90; i < -63; i++)
    {
      buf[1168] = ((byte)i);
      if (sha1_32(buf) == 1298269860) {
        break;
      }
    }
    // Twenty candidates, -80 through -61. Only slot 1170 is still zero when these checks run.
    for (i = -80; i < -60; i++)
    {
      buf[1169] = ((byte)i);
      if (sha1_32(buf) == -1341385414) {
        break;
      }
    }
    // Last slot, twenty-six candidates, 88 through 113. Index 1170 is length minus one, so these
    // checks hash the fully built buffer with no zero padding left.
    for (i = 88; i < 114; i++)
    {
      buf[1170] = ((byte)i);
      if (sha1_32(buf) == -1191210553) {
        break;
      }
    }
    // Returns the filled array as is. Nothing records whether every slot matched, so a caller gets
    // 1171 bytes either way, with any unmatched slot holding the last value its range tried.
    return buf;
  }
}
