package com.xj.anylogic.libraries.pedestrian;

import java.io.UnsupportedEncodingException;
import java.util.Random;

final class PackedString {

    private static final String CHARSET = new String(new char[]{'U', 'T', 'F', '8'});

    private final String value;

    private static final void writeLongBytes(long value, byte[] array, int offset) {
        final int q = Math.min(array.length, offset + 8);
        for (int i = offset; i < q; i++) {
            array[i] = (byte) value;
            value >>= 8;
        }
    }

    PackedString(final long[] source) {

        final int limit = source.length;
        final byte[] trg = new byte[8 * (limit - 1)];

        // The first element seeds the random stream the remaining ones are XOR-ed with.
        Random rnd = new Random(source[0]);
        for (int i = 1; i < limit; i++) {
            final long val = rnd.nextLong() ^ source[i];
            writeLongBytes(val, trg, 8 * (i - 1));
        }

        String s;
        try {
            s = new String(trg, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        int nullChar = s.indexOf('\u0000');
        if (nullChar != -1) {
            s = s.substring(0, nullChar);
        }
        this.value = s;
    }

    @Override
    public final String toString() {
        return value;
    }
}
