/*
 * Finds the Exif orientation value in a JPEG byte array and returns 0 when the data is null,
 * malformed or has no orientation entry. getOrientation first walks the marker segments to the
 * Exif APP1 segment, leaving offset at its TIFF header and length at the bytes left in that
 * segment. It then reads the byte order and the first directory and scans its 12-byte entries for
 * tag 274. readInt reads every multi-byte field, big endian for the JPEG structure and in the TIFF
 * header's byte order inside the Exif data.
 */
package com.dalnera.common.exif;

import com.facebook.debug.log.BLog;

public class JpegOrientationReader {
    private static final Class<?> TAG = JpegOrientationReader.class;

    public static int getOrientation(byte[] jpegData) {
        int orientation = 0;
        if (jpegData != null) {
            int offset = 0;
            int length;
            // Walk the JPEG markers until the APP1 segment carrying the Exif data is found
            while (true) {
                // A segment needs four bytes, the marker pair plus a two-byte length, before it is
                // examined, and shorter data ends the search with length 0.
                if (offset + 3 < jpegData.length) {
                    int markerOffset = offset + 1;
                    // A byte other than 0xFF where a marker should start stops the search with no
                    // Exif data.
                    if ((jpegData[offset] & 255) != 255) {
                        offset = markerOffset;
                        length = 0;
                        break;
                    }
                    int marker = jpegData[markerOffset] & 255;
                    // Repeated 0xFF bytes are fill before a marker code, so the scan moves ahead
                    // one byte and tries again.
                    if (marker == 255) {
                        offset = markerOffset;
                        continue;
                    }
                    offset = markerOffset + 1;
                    // These markers carry no length field, so the scan goes straight on to the
                    // next marker.
                    if (marker == 216 || marker == 1) {
                        continue;
                    }
                    // Marker 217 drops to the no-Exif exit below, and 218 breaks out here, so both
                    // end the walk without an orientation.
                    if (marker != 217) {
                        if (marker == 218) {
                            length = 0;
                            break;
                        }
                        // The length includes its own two bytes, so 2 is the minimum and offset +
                        // segmentLength is the next marker.
                        int segmentLength = readInt(jpegData, offset, 2, false);
                        if (segmentLength >= 2 && offset + segmentLength <= jpegData.length) {
                            // APP1 segment starting with "Exif\0\0"
                            if (marker == 225 && segmentLength >= 8 && readInt(jpegData, offset + 2, 4, false) == 1165519206 && readInt(jpegData, offset + 6, 2, false) == 0) {
                                // Skips the two length bytes and the six-byte Exif header; for
                                // example, segmentLength = 100 leaves 92 bytes of TIFF data.
                                offset += 8;
                                length = segmentLength - 8;
                                break;
                            }
                            offset += segmentLength;
                            continue;
                        }
                        // A length under 2, or one that runs past the array, cannot be followed to
                        // the next marker, so the method gives up with 0.
                        BLog.error(TAG, "Invalid length");
                        return orientation;
                    }
                }
                length = 0;
                break;
            }
            // The 8-byte TIFF header must fit in the segment, so a shorter or absent Exif segment
            // returns 0.
            if (length > 8) {
                // TIFF header: "II*\0" for little endian, "MM\0*" for big endian
                int tag = readInt(jpegData, offset, 4, false);
                if (tag != 1229531648 && tag != 1296891946) {
                    BLog.error(TAG, "Invalid byte order");
                    return orientation;
                }
                boolean littleEndian = tag == 1229531648;
                // The directory offset is counted from the TIFF header, and adding 2 skips the
                // directory's entry count. With offset 8, countOffset is 10, the count is read at
                // offset + 8 and the entries start at offset + 10.
                int countOffset = readInt(jpegData, offset + 4, 4, littleEndian) + 2;
                // Below 10 would point back into the TIFF header, and past length would point
                // outside the Exif segment.
                if (countOffset >= 10 && countOffset <= length) {
                    int entryOffset = offset + countOffset;
                    int entryCount = readInt(jpegData, entryOffset - 2, 2, littleEndian);
                    int remaining = length - countOffset;
                    while (true) {
                        int nextCount = entryCount - 1;
                        // The scan stops when the stated entries are used up or fewer than 12
                        // bytes remain, so no entry is read past the segment.
                        if (entryCount <= 0 || remaining < 12) {
                            BLog.debug(TAG, "Orientation not found");
                            return orientation;
                        }
                        // 274 is the orientation tag
                        if (readInt(jpegData, entryOffset, 2, littleEndian) == 274) {
                            // Each entry is tag (2 bytes), type (2), count (4) and value (4), and
                            // the orientation is a short in the first two value bytes, at +8.
                            return readInt(jpegData, entryOffset + 8, 2, littleEndian);
                        }
                        entryOffset += 12;
                        remaining -= 12;
                        entryCount = nextCount;
                    }
                }
                BLog.error(TAG, "Invalid offset");
                return orientation;
            }
            BLog.debug(TAG, "Orientation not found");
            return orientation;
        }
        return orientation;
    }

    /**
     * Builds an int from length bytes with the most significant byte first; little endian walks
     * backward from the last byte. For example, bytes 0x12 0x01 read little endian give 0x0112 =
     * 274, and read big endian give 0x1201. Four bytes whose top bit is set give a negative value.
     */
    private static int readInt(byte[] jpegData, int offset, int length, boolean littleEndian) {
        int startOffset;
        int direction;
        if (littleEndian) {
            startOffset = (offset + length) - 1;
            direction = -1;
        } else {
            startOffset = offset;
            direction = 1;
        }
        int ret = 0;
        int position = startOffset;
        while (true) {
            int nextLength = length - 1;
            if (length <= 0) {
                return ret;
            }
            ret = (ret << 8) | (jpegData[position] & 255);
            position += direction;
            length = nextLength;
        }
    }
}
