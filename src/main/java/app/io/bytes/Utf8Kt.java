/*
 * Counts how many UTF-16 chars the first beginIndex code points of a UTF-8 byte array need,
 * decoding one- to four-byte sequences by hand. It also parses single hex digits and writes a
 * ByteString's bytes into a Buffer. The count is -1 when a counted code point is a control
 * character other than '\n' or '\r'. It is also -1 when a malformed sequence appears before
 * beginIndex code points are reached; a malformed sequence found exactly at that point still
 * yields the count.
 */
package app.io.bytes;

import lang.Unit;

import runtime.Intrinsics;

import app.io.bytes.Buffer;
import okio.ByteString;

/** UTF-8 and hex digit helpers. */
public abstract class Utf8Kt {
   private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   public static final int utf8Utf16Length(byte[] $this$utf8Utf16Length, int beginIndex) {
      return countUtf16Units($this$utf8Utf16Length, beginIndex);
   }

   public static final void writeTo(ByteString $this$commonWrite, Buffer buffer, int offset, int byteCount) {
      Intrinsics.checkNotNullParameter($this$commonWrite, "$this$commonWrite");
      Intrinsics.checkNotNullParameter(buffer, "buffer");
      // Hands the array from e(), offset and byteCount straight to buffer.write; nothing is
      // checked here.
      buffer.write($this$commonWrite.e(), offset, byteCount);
   }

   public static final int hexDigitValue(char $this$hexDigitValue) {
      return parseHexDigit($this$hexDigitValue);
   }

   /**
    * i is the byte position and j counts decoded code points. Each branch compares j with
    * beginIndex before adding a code point, so the result covers code points 0 to beginIndex - 1.
    * For 'a', 0xC3, 0xA9 with beginIndex 1, 'a' adds one unit and the second code point returns 1.
    */
   private static final int countUtf16Units(byte[] $this$countUtf16Units, int beginIndex) {
      int lengthBytes = $this$countUtf16Units.length;
      int i = 0;
      int utf16Units = 0;
      int j = 0;

      while (i < lengthBytes) {
         byte b = $this$countUtf16Units[i];
         // Runs of ASCII bytes are counted in the inner loop without going back to the lead-byte
         // tests, one unit each.
         if (b >= 0) {
            int index = j++;
            if (index == beginIndex) {
               break;
            }

            // A control character other than line feed or carriage return makes the whole result
            // -1.
            if ((b != 10
                  && b != 13
                  && ((b >= 0 && 31 >= b ? 1 : 0) != 0
                  || (127 <= b && 159 >= b ? 1 : 0) != 0))
               || b == 65533) {
               return -1;
            }

            utf16Units += b < 65536 ? 1 : 2;
            ++i;

            while (i < lengthBytes) {
               byte nextByte = $this$countUtf16Units[i];
               if (nextByte < 0) {
                  break;
               }

               ++i;
               int nextIndex = j++;
               if (nextIndex == beginIndex) {
                  return utf16Units;
               }

               if ((nextByte != 10
                     && nextByte != 13
                     && ((nextByte >= 0 && 31 >= nextByte ? 1 : 0) != 0
                     || (127 <= nextByte && 159 >= nextByte ? 1 : 0) != 0))
                  || nextByte == 65533) {
                  return -1;
               }

               utf16Units += nextByte < 65536 ? 1 : 2;
            }
         } else if ((b >> 5) == -2) {
            // Two-byte form with lead byte 110xxxxx. XORing the shifted lead byte, the mask and
            // the continuation byte gives the code point; 0xC3 0xA9 gives 0xE9 (233).
            int expectedBytes = 0xf80 ^ b << 6;
            if (lengthBytes <= i + 1) {
               // A truncated, non-continuation or overlong sequence ends the count. The count is
               // kept only if exactly beginIndex code points were already counted; otherwise the
               // result is -1.
               return beginIndex == j ? utf16Units : -1;
            }

            b = $this$countUtf16Units[i + 1];
            if (((b & 192) == 128 ? 1 : 0) == 0) {
               return beginIndex == j ? utf16Units : -1;
            }

            int codePoint = b ^ expectedBytes;
            if (codePoint < 128) {
               return beginIndex == j ? utf16Units : -1;
            }

            int index = j++;
            if (index == beginIndex) {
               return utf16Units;
            }

            if ((codePoint != 10
                  && codePoint != 13
                  && ((codePoint >= 0 && 31 >= codePoint ? 1 : 0) != 0
                  || (127 <= codePoint && 159 >= codePoint ? 1 : 0) != 0))
               || codePoint == 65533) {
               return -1;
            }

            utf16Units += codePoint < 65536 ? 1 : 2;
            Unit unit = Unit.INSTANCE;
            i += 2;
         } else if ((b >> 4) == -2) {
            // Three-byte form with lead byte 1110xxxx needs two 10xxxxxx continuation bytes and a
            // result of at least 2048.
            int expectedBytes = -123008 ^ b << 12;
            if (lengthBytes <= i + 2) {
               return beginIndex == j ? utf16Units : -1;
            }

            b = $this$countUtf16Units[i + 1];
            if (((b & 192) == 128 ? 1 : 0) == 0) {
               return beginIndex == j ? utf16Units : -1;
            }

            byte thirdByte = $this$countUtf16Units[i + 2];
            if (((thirdByte & 192) == 128 ? 1 : 0) == 0) {
               return beginIndex == j ? utf16Units : -1;
            }

            int codePoint = thirdByte ^ expectedBytes ^ b << 6;
            if (codePoint < 2048) {
               return beginIndex == j ? utf16Units : -1;
            }

            // Values 55296 to 57343 are UTF-16 surrogates and are not valid as encoded code
            // points.
            if (55296 <= codePoint && 57343 >= codePoint) {
               return beginIndex == j ? utf16Units : -1;
            }

            int index = j++;
            if (index == beginIndex) {
               return utf16Units;
            }

            if ((codePoint != 10
                  && codePoint != 13
                  && ((codePoint >= 0 && 31 >= codePoint ? 1 : 0) != 0
                  || (127 <= codePoint && 159 >= codePoint ? 1 : 0) != 0))
               || codePoint == 65533) {
               return -1;
            }

            utf16Units += codePoint < 65536 ? 1 : 2;
            Unit unit = Unit.INSTANCE;
            i += 3;
         } else {
            // Only a lead byte 11110xxx is left; any other byte here, such as a stray continuation
            // byte, ends the count.
            if ((b >> 3) != -2) {
               return beginIndex == j ? utf16Units : -1;
            }

            int expectedBytes = 3678080 ^ b << 18;
            if (lengthBytes <= i + 3) {
               return beginIndex == j ? utf16Units : -1;
            }

            b = $this$countUtf16Units[i + 1];
            if (((b & 192) == 128 ? 1 : 0) == 0) {
               return beginIndex == j ? utf16Units : -1;
            }

            byte thirdByte = $this$countUtf16Units[i + 2];
            if (((thirdByte & 192) == 128 ? 1 : 0) == 0) {
               return beginIndex == j ? utf16Units : -1;
            }

            byte fourthByte = $this$countUtf16Units[i + 3];
            if (((fourthByte & 192) == 128 ? 1 : 0) == 0) {
               return beginIndex == j ? utf16Units : -1;
            }

            int codePoint = fourthByte ^ expectedBytes ^ b << 12 ^ thirdByte << 6;
            // Results above 1114111 (past U+10FFFF), in the surrogate range, or below 65536
            // (overlong) are rejected.
            if (codePoint > 1114111) {
               return beginIndex == j ? utf16Units : -1;
            }

            if (55296 <= codePoint && 57343 >= codePoint) {
               return beginIndex == j ? utf16Units : -1;
            }

            if (codePoint < 65536) {
               return beginIndex == j ? utf16Units : -1;
            }

            int index = j++;
            if (index == beginIndex) {
               return utf16Units;
            }

            if ((codePoint != 10
                  && codePoint != 13
                  && ((codePoint >= 0 && 31 >= codePoint ? 1 : 0) != 0
                  || (127 <= codePoint && 159 >= codePoint ? 1 : 0) != 0))
               || codePoint == 65533) {
               return -1;
            }

            // Every accepted four-byte code point is at least 65536 and so adds a surrogate pair.
            // For F0 9F 98 80 the count grows by 2 and i by 4.
            utf16Units += codePoint < 65536 ? 1 : 2;
            Unit unit = Unit.INSTANCE;
            i += 4;
         }
      }

      // If the array ends before beginIndex code points, the units for all of it are returned.
      return utf16Units;
   }

   private static final int parseHexDigit(char $this$parseHexDigit) {
      // Accepts '0'-'9', 'a'-'f' and 'A'-'F'. '7' gives 7, while 'c' and 'C' both give 12; any
      // other char throws IllegalArgumentException.
      if ('0' > $this$parseHexDigit || '9' < $this$parseHexDigit) {
         if ('a' > $this$parseHexDigit || 'f' < $this$parseHexDigit) {
            if ('A' <= $this$parseHexDigit && 'F' >= $this$parseHexDigit) {
               return $this$parseHexDigit - 65 + 10;
            } else {
               throw new IllegalArgumentException("Unexpected hex digit: " + $this$parseHexDigit);
            }
         } else {
            return $this$parseHexDigit - 97 + 10;
         }
      } else {
         return $this$parseHexDigit - 48;
      }
   }

   /**
    * Returns the shared array itself, not a copy.
    */
   public static final char[] getHexDigits() {
      return hexDigits;
   }
}
