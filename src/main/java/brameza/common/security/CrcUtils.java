/*
 * Computes an 8-bit checksum over a byte array by table lookup. The constructor fills a 256-entry
 * table for each instance. CRC8_CARD then walks the input, XOR-ing each byte with the running
 * checksum and replacing the checksum with the table entry at that index. The table is complete
 * before any method can run on the instance. Both the table and the method are package-private, so
 * only code in this package can call or read them.
 */
package brameza.common.security;

public class CrcUtils {

    /**
     * Indexed by an unsigned byte value, with one entry per index 0..255, so any masked index is
     * in bounds. Entries are held as long but written as values from 0 to 255 and narrowed to byte
     * when read, so only their low eight bits matter.
     */
    long CARD_CRC8_DATA[] = new long[256];


    /**
     * Fills entries 1 through 255 in index order; entry 0 is never assigned and keeps the default
     * 0 of a new long array. Changing any entry changes every checksum whose computation passes
     * through that index, so checksums from before and after the change will not agree.
     */
    public CrcUtils() {
        super();
        // With entry 0 equal to 0, zero bytes fed from a checksum of 0 keep it at 0: index 0 ^ 0 =
        // 0 and table[0] = 0.
        this.CARD_CRC8_DATA[1] = 94;
        this.CARD_CRC8_DATA[2] = 188;
        this.CARD_CRC8_DATA[3] = 226;
        this.CARD_CRC8_DATA[4] = 97;
        this.CARD_CRC8_DATA[5] = 63;
        this.CARD_CRC8_DATA[6] = 221;
        this.CARD_CRC8_DATA[7] = 131;
        this.CARD_CRC8_DATA[8] = 194;
        this.CARD_CRC8_DATA[9] = 156;
        this.CARD_CRC8_DATA[10] = 126;
        this.CARD_CRC8_DATA[11] = 32;
        this.CARD_CRC8_DATA[12] = 163;
        this.CARD_CRC8_DATA[13] = 253;
        this.CARD_CRC8_DATA[14] = 31;
        this.CARD_CRC8_DATA[15] = 65;
        this.CARD_CRC8_DATA[16] = 157;
        this.CARD_CRC8_DATA[17] = 195;
        this.CARD_CRC8_DATA[18] = 33;
        this.CARD_CRC8_DATA[19] = 127;
        this.CARD_CRC8_DATA[20] = 252;
        this.CARD_CRC8_DATA[21] = 162;
        this.CARD_CRC8_DATA[22] = 64;
        this.CARD_CRC8_DATA[23] = 30;
        this.CARD_CRC8_DATA[24] = 95;
        this.CARD_CRC8_DATA[25] = 1;
        this.CARD_CRC8_DATA[26] = 227;
        this.CARD_CRC8_DATA[27] = 189;
        this.CARD_CRC8_DATA[28] = 62;
        this.CARD_CRC8_DATA[29] = 96;
        this.CARD_CRC8_DATA[30] = 130;
        this.CARD_CRC8_DATA[31] = 220;
        this.CARD_CRC8_DATA[32] = 35;
        this.CARD_CRC8_DATA[33] = 125;
        this.CARD_CRC8_DATA[34] = 159;
        this.CARD_CRC8_DATA[35] = 193;
        this.CARD_CRC8_DATA[36] = 66;
        this.CARD_CRC8_DATA[37] = 28;
        this.CARD_CRC8_DATA[38] = 254;
        this.CARD_CRC8_DATA[39] = 160;
        this.CARD_CRC8_DATA[40] = 225;
        this.CARD_CRC8_DATA[41] = 191;
        this.CARD_CRC8_DATA[42] = 93;
        this.CARD_CRC8_DATA[43] = 3;
        this.CARD_CRC8_DATA[44] = 128;
        this.CARD_CRC8_DATA[45] = 222;
        this.CARD_CRC8_DATA[46] = 60;
        this.CARD_CRC8_DATA[47] = 98;
        this.CARD_CRC8_DATA[48] = 190;
        this.CARD_CRC8_DATA[49] = 224;
        this.CARD_CRC8_DATA[50] = 2;
        this.CARD_CRC8_DATA[51] = 92;
        this.CARD_CRC8_DATA[52] = 223;
        this.CARD_CRC8_DATA[53] = 129;
        this.CARD_CRC8_DATA[54] = 99;
        this.CARD_CRC8_DATA[55] = 61;
        this.CARD_CRC8_DATA[56] = 124;
        this.CARD_CRC8_DATA[57] = 34;
        this.CARD_CRC8_DATA[58] = 192;
        this.CARD_CRC8_DATA[59] = 158;
        this.CARD_CRC8_DATA[60] = 29;
        this.CARD_CRC8_DATA[61] = 67;
        this.CARD_CRC8_DATA[62] = 161;
        // Entry 63 holds 255, the largest value here; through the (byte) cast in CRC8_CARD it
        // reads as -1, and the 0xFF mask on the next step turns it back into 255 before the XOR.
        this.CARD_CRC8_DATA[63] = 255;
        this.CARD_CRC8_DATA[64] = 70;
        this.CARD_CRC8_DATA[65] = 24;
        this.CARD_CRC8_DATA[66] = 250;
        this.CARD_CRC8_DATA[67] = 164;
        this.CARD_CRC8_DATA[68] = 39;
        this.CARD_CRC8_DATA[69] = 121;
        this.CARD_CRC8_DATA[70] = 155;
        this.CARD_CRC8_DATA[71] = 197;
        this.CARD_CRC8_DATA[72] = 132;
        this.CARD_CRC8_DATA[73] = 218;
        this.CARD_CRC8_DATA[74] = 56;
        this.CARD_CRC8_DATA[75] = 102;
        this.CARD_CRC8_DATA[76] = 229;
        this.CARD_CRC8_DATA[77] = 187;
        this.CARD_CRC8_DATA[78] = 89;
        this.CARD_CRC8_DATA[79] = 7;
        this.CARD_CRC8_DATA[80] = 219;
        this.CARD_CRC8_DATA[81] = 133;
        this.CARD_CRC8_DATA[82] = 103;
        this.CARD_CRC8_DATA[83] = 57;
        this.CARD_CRC8_DATA[84] = 186;
        this.CARD_CRC8_DATA[85] = 228;
        this.CARD_CRC8_DATA[86] = 6;
        this.CARD_CRC8_DATA[87] = 88;
        this.CARD_CRC8_DATA[88] = 25;
        this.CARD_CRC8_DATA[89] = 71;
        this.CARD_CRC8_DATA[90] = 165;
        this.CARD_CRC8_DATA[91] = 251;
        this.CARD_CRC8_DATA[92] = 120;
        this.CARD_CRC8_DATA[93] = 38;
        this.CARD_CRC8_DATA[94] = 196;
        this.CARD_CRC8_DATA[95] = 154;
        this.CARD_CRC8_DATA[96] = 101;
        this.CARD_CRC8_DATA[97] = 59;
        this.CARD_CRC8_DATA[98] = 217;
        this.CARD_CRC8_DATA[99] = 135;
        this.CARD_CRC8_DATA[100] = 4;
        this.CARD_CRC8_DATA[101] = 90;
        this.CARD_CRC8_DATA[102] = 184;
        this.CARD_CRC8_DATA[103] = 230;
        this.CARD_CRC8_DATA[104] = 167;
        this.CARD_CRC8_DATA[105] = 249;
        this.CARD_CRC8_DATA[106] = 27;
        this.CARD_CRC8_DATA[107] = 69;
        this.CARD_CRC8_DATA[108] = 198;
        this.CARD_CRC8_DATA[109] = 152;
        this.CARD_CRC8_DATA[110] = 122;
        this.CARD_CRC8_DATA[111] = 36;
        this.CARD_CRC8_DATA[112] = 248;
        this.CARD_CRC8_DATA[113] = 166;
        this.CARD_CRC8_DATA[114] = 68;
        this.CARD_CRC8_DATA[115] = 26;
        this.CARD_CRC8_DATA[116] = 153;
        this.CARD_CRC8_DATA[117] = 199;
        this.CARD_CRC8_DATA[118] = 37;
        this.CARD_CRC8_DATA[119] = 123;
        this.CARD_CRC8_DATA[120] = 58;
        this.CARD_CRC8_DATA[121] = 100;
        this.CARD_CRC8_DATA[122] = 134;
        this.CARD_CRC8_DATA[123] = 216;
        this.CARD_CRC8_DATA[124] = 91;
        this.CARD_CRC8_DATA[125] = 5;
        this.CARD_CRC8_DATA[126] = 231;
        this.CARD_CRC8_DATA[127] = 185;
        // Indices 128 to 255 are reached because CRC8_CARD masks both the data byte and the
        // checksum with 0xFF; without that, a negative byte would sign-extend to a negative int
        // and the lookup would throw ArrayIndexOutOfBoundsException.
        this.CARD_CRC8_DATA[128] = 140;
        this.CARD_CRC8_DATA[129] = 210;
        this.CARD_CRC8_DATA[130] = 48;
        this.CARD_CRC8_DATA[131] = 110;
        this.CARD_CRC8_DATA[132] = 237;
        this.CARD_CRC8_DATA[133] = 179;
        this.CARD_CRC8_DATA[134] = 81;
        this.CARD_CRC8_DATA[135] = 15;
        this.CARD_CRC8_DATA[136] = 78;
        this.CARD_CRC8_DATA[137] = 16;
        this.CARD_CRC8_DATA[138] = 242;
        this.CARD_CRC8_DATA[139] = 172;
        this.CARD_CRC8_DATA[140] = 47;
        this.CARD_CRC8_DATA[141] = 113;
        this.CARD_CRC8_DATA[142] = 147;
        this.CARD_CRC8_DATA[143] = 205;
        this.CARD_CRC8_DATA[144] = 17;
        this.CARD_CRC8_DATA[145] = 79;
        this.CARD_CRC8_DATA[146] = 173;
        this.CARD_CRC8_DATA[147] = 243;
        this.CARD_CRC8_DATA[148] = 112;
        this.CARD_CRC8_DATA[149] = 46;
        this.CARD_CRC8_DATA[150] = 204;
        this.CARD_CRC8_DATA[151] = 146;
        this.CARD_CRC8_DATA[152] = 211;
        this.CARD_CRC8_DATA[153] = 141;
        this.CARD_CRC8_DATA[154] = 111;
        this.CARD_CRC8_DATA[155] = 49;
        this.CARD_CRC8_DATA[156] = 178;
        this.CARD_CRC8_DATA[157] = 236;
        this.CARD_CRC8_DATA[158] = 14;
        this.CARD_CRC8_DATA[159] = 80;
        this.CARD_CRC8_DATA[160] = 175;
        this.CARD_CRC8_DATA[161] = 241;
        this.CARD_CRC8_DATA[162] = 19;
        this.CARD_CRC8_DATA[163] = 77;
        this.CARD_CRC8_DATA[164] = 206;
        this.CARD_CRC8_DATA[165] = 144;
        this.CARD_CRC8_DATA[166] = 114;
        this.CARD_CRC8_DATA[167] = 44;
        this.CARD_CRC8_DATA[168] = 109;
        this.CARD_CRC8_DATA[169] = 51;
        this.CARD_CRC8_DATA[170] = 209;
        this.CARD_CRC8_DATA[171] = 143;
        this.CARD_CRC8_DATA[172] = 12;
        this.CARD_CRC8_DATA[173] = 82;
        this.CARD_CRC8_DATA[174] = 176;
        this.CARD_CRC8_DATA[175] = 238;
        this.CARD_CRC8_DATA[176] = 50;
        this.CARD_CRC8_DATA[177] = 108;
        this.CARD_CRC8_DATA[178] = 142;
        this.CARD_CRC8_DATA[179] = 208;
        this.CARD_CRC8_DATA[180] = 83;
        this.CARD_CRC8_DATA[181] = 13;
        this.CARD_CRC8_DATA[182] = 239;
        this.CARD_CRC8_DATA[183] = 177;
        this.CARD_CRC8_DATA[184] = 240;
        this.CARD_CRC8_DATA[185] = 174;
        this.CARD_CRC8_DATA[186] = 76;
        this.CARD_CRC8_DATA[187] = 18;
        // For input {2, 0}: the byte 2 yields checksum 188 (stored as -68), then 0 ^ 188 = 188
        // selects this entry, so the result is (byte) 145 = -111.
        this.CARD_CRC8_DATA[188] = 145;
        this.CARD_CRC8_DATA[189] = 207;
        this.CARD_CRC8_DATA[190] = 45;
        this.CARD_CRC8_DATA[191] = 115;
        this.CARD_CRC8_DATA[192] = 202;
        this.CARD_CRC8_DATA[193] = 148;
        this.CARD_CRC8_DATA[194] = 118;
        this.CARD_CRC8_DATA[195] = 40;
        this.CARD_CRC8_DATA[196] = 171;
        this.CARD_CRC8_DATA[197] = 245;
        this.CARD_CRC8_DATA[198] = 23;
        this.CARD_CRC8_DATA[199] = 73;
        this.CARD_CRC8_DATA[200] = 8;
        this.CARD_CRC8_DATA[201] = 86;
        this.CARD_CRC8_DATA[202] = 180;
        this.CARD_CRC8_DATA[203] = 234;
        this.CARD_CRC8_DATA[204] = 105;
        this.CARD_CRC8_DATA[205] = 55;
        this.CARD_CRC8_DATA[206] = 213;
        this.CARD_CRC8_DATA[207] = 139;
        this.CARD_CRC8_DATA[208] = 87;
        this.CARD_CRC8_DATA[209] = 9;
        this.CARD_CRC8_DATA[210] = 235;
        this.CARD_CRC8_DATA[211] = 181;
        this.CARD_CRC8_DATA[212] = 54;
        this.CARD_CRC8_DATA[213] = 104;
        this.CARD_CRC8_DATA[214] = 138;
        this.CARD_CRC8_DATA[215] = 212;
        this.CARD_CRC8_DATA[216] = 149;
        this.CARD_CRC8_DATA[217] = 203;
        this.CARD_CRC8_DATA[218] = 41;
        this.CARD_CRC8_DATA[219] = 119;
        this.CARD_CRC8_DATA[220] = 244;
        this.CARD_CRC8_DATA[221] = 170;
        this.CARD_CRC8_DATA[222] = 72;
        this.CARD_CRC8_DATA[223] = 22;
        this.CARD_CRC8_DATA[224] = 233;
        this.CARD_CRC8_DATA[225] = 183;
        this.CARD_CRC8_DATA[226] = 85;
        this.CARD_CRC8_DATA[227] = 11;
        this.CARD_CRC8_DATA[228] = 136;
        this.CARD_CRC8_DATA[229] = 214;
        this.CARD_CRC8_DATA[230] = 52;
        this.CARD_CRC8_DATA[231] = 106;
        this.CARD_CRC8_DATA[232] = 43;
        this.CARD_CRC8_DATA[233] = 117;
        this.CARD_CRC8_DATA[234] = 151;
        this.CARD_CRC8_DATA[235] = 201;
        this.CARD_CRC8_DATA[236] = 74;
        this.CARD_CRC8_DATA[237] = 20;
        this.CARD_CRC8_DATA[238] = 246;
        this.CARD_CRC8_DATA[239] = 168;
        this.CARD_CRC8_DATA[240] = 116;
        this.CARD_CRC8_DATA[241] = 42;
        this.CARD_CRC8_DATA[242] = 200;
        this.CARD_CRC8_DATA[243] = 150;
        this.CARD_CRC8_DATA[244] = 21;
        this.CARD_CRC8_DATA[245] = 75;
        this.CARD_CRC8_DATA[246] = 169;
        this.CARD_CRC8_DATA[247] = 247;
        this.CARD_CRC8_DATA[248] = 182;
        this.CARD_CRC8_DATA[249] = 232;
        this.CARD_CRC8_DATA[250] = 10;
        this.CARD_CRC8_DATA[251] = 84;
        this.CARD_CRC8_DATA[252] = 215;
        this.CARD_CRC8_DATA[253] = 137;
        this.CARD_CRC8_DATA[254] = 107;
        // From here every index 0..255 holds its final value; nothing in this class writes the
        // table again.
        this.CARD_CRC8_DATA[255] = 53;
    }

    // table-driven CRC-8 over the first length bytes
    byte CRC8_CARD(byte[] data, int length) {
        // Starts from 0, so length 0 or a negative length returns 0. Since cksum is a signed byte,
        // checksums of 128 and above come back negative, so comparing with an unsigned value needs
        // a 0xFF mask.
        byte cksum = 0;
        int index = 0;
        // Reads only data[0] through data[length - 1]; a length above data.length throws
        // ArrayIndexOutOfBoundsException when i reaches data.length, and a null array with a
        // positive length throws NullPointerException.
        for (int i = 0; i < length; i++) {
            // Masking maps the signed byte to 0..255, so the byte -1 becomes 255, not -1.
            index = data[i] & 0xFF;
            // The checksum is masked the same way, keeping the XOR within 0..255. Example {1, 94}:
            // first index 1 ^ 0 = 1 gives checksum 94; then 94 ^ 94 = 0 gives table[0] = 0, the
            // result.
            index ^= cksum & 0xFF;
            // The entry replaces the checksum, so each step depends only on the current byte and
            // the previous checksum; the cast keeps the low eight bits, e.g. 188 is stored as -68.
            cksum = (byte) this.CARD_CRC8_DATA[index];

        }
        return cksum;

    }
}
