/*
 * Helpers that read from a Buffer, which is a circular list of Segments. One reads a line whose
 * newline index is already known. selectPrefix walks an Options trie byte by byte across segment
 * boundaries to find which option the buffered bytes start with. It only reads and consumes
 * nothing, so the caller decides what to skip based on the returned index.
 */
package app.io.bytes;

import runtime.Intrinsics;

import app.io.bytes.Buffer;
import okio.Options;
import okio.Segment;

/** Common Okio buffer helpers. */
public abstract class BufferKt {
   private static final byte[] hexDigitBytes = okio.b_2.a("0123456789abcdef");

   /**
    * Returns the shared array itself rather than a copy, so writing into it changes it for every
    * caller.
    */
   public static final byte[] getHexDigitBytes() {
      return hexDigitBytes;
   }

   /**
    * Reads the string that ends at index newline and consumes the line break,
    * dropping a '\r' that directly precedes the newline.
    */
   public static final String readUtf8Line(Buffer $this$readUtf8Line, long newline) {
      Intrinsics.checkNotNullParameter($this$readUtf8Line, "$this$readUtf8Line");
      // The newline > 0 test keeps getByte off index -1 when the line is empty. For "ab\r\n",
      // newline is 3 and byte 2 is '\r', so "ab" is read and the two bytes "\r\n" are skipped.
      if (newline > 0 && $this$readUtf8Line.getByte(newline - (long)1) == (byte)13) {
         String result = $this$readUtf8Line.readUtf8(newline - (long)1);
         $this$readUtf8Line.skip((long)2);
         return result;
      } else {
         String result = $this$readUtf8Line.readUtf8(newline);
         $this$readUtf8Line.skip((long)1);
         return result;
      }
   }

   // Default-argument bridge: bit 2 of mask means selectChunk was omitted.
   public static int selectPrefix(Buffer buffer, Options options, boolean selectChunk, int mask, Object marker) {
      if ((mask & 2) != 0) {
         selectChunk = false;
      }

      // marker is ignored; only mask decides whether selectChunk is replaced by false.
      return selectPrefix(buffer, options, selectChunk);
   }

   /**
    * Returns the matched option index, the longest matching option (-1 if none) on a mismatch, or
    * -2 when selectChunk is set and input ran out first. Each trie node starts with a count and a
    * prefix index (-1 for none). A next step of 0 or more is a final option index; a negative one
    * is minus the next node's position.
    */
   public static final int selectPrefix(Buffer $this$selectPrefix, Options options, boolean selectChunk) {
      Intrinsics.checkNotNullParameter($this$selectPrefix, "$this$selectPrefix");
      Intrinsics.checkNotNullParameter(options, "options");
      Segment head = $this$selectPrefix.head;
      if (head == null) {
         // An empty buffer has no head segment, so nothing can be read.
         return selectChunk ? -2 : -1;
      } else {
         byte[] data = head.data;
         int pos = head.pos;
         int limit = head.limit;
         int[] trie = options.getTrie$okio();
         Segment segment = head;
         int triePos = 0;
         int prefixIndex = -1;

         navigatePrefix:
         while (true) {
            int scanOrSelect = trie[triePos++];
            int possiblePrefixIndex = trie[triePos++];
            if (possiblePrefixIndex != -1) {
               prefixIndex = possiblePrefixIndex;
            }

            // The prefix index is recorded before this test, so an option ending at the last
            // buffered byte still counts.
            if (segment == null) {
               break;
            }

            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
               // Scan: every byte of the run must match the trie.
               int trieLimit = triePos + scanOrSelect * -1;

               // A scan node of count -3 at triePos 2 compares trie[2], trie[3] and trie[4] with
               // three input bytes, then takes its next step from trie[5].
               while (true) {
                  nextPos = pos + 1;
                  int byteVal = data[pos] & 255;
                  int nextTriePos = triePos + 1;
                  if (byteVal != trie[triePos]) {
                     return prefixIndex;
                  }

                  boolean scanComplete = nextTriePos == trieLimit;
                  // Reaching head again means every buffered byte was read; mid-scan this leaves
                  // the answer undecided and exits to the final return.
                  if (nextPos == limit) {
                     Intrinsics.checkNotNull(segment);
                     segment = segment.next;
                     Intrinsics.checkNotNull(segment);
                     nextPos = segment.pos;
                     data = segment.data;
                     limit = segment.limit;
                     if (segment == head) {
                        if (!scanComplete) {
                           break navigatePrefix;
                        }

                        segment = null;
                     }
                  }

                  if (scanComplete) {
                     nextStep = trie[nextTriePos];
                     break;
                  }

                  pos = nextPos;
                  triePos = nextTriePos;
               }
            } else {
               // Select: pick the branch whose byte matches the next input byte.
               nextPos = pos + 1;
               // A select node of count 2 at triePos 2 lists candidate bytes in trie[2..3] and
               // their next steps in trie[4..5]. A match on trie[3] yields trie[5].
               int byteVal = data[pos] & 255;
               int selectLimit = triePos + scanOrSelect;

               while (true) {
                  if (triePos == selectLimit) {
                     return prefixIndex;
                  }

                  if (byteVal == trie[triePos]) {
                     nextStep = trie[triePos + scanOrSelect];
                     if (nextPos == limit) {
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // A null segment makes the next pass record that node's prefix index and
                        // then stop.
                        if (segment == head) {
                           segment = null;
                        }
                     }

                     break;
                  }

                  ++triePos;
               }
            }

            if (nextStep >= 0) {
               return nextStep;
            }

            // The walk resumes at the decoded node position with the byte after the one just
            // matched.
            triePos = -nextStep;
            pos = nextPos;
         }

         // With selectChunk the caller gets -2 even if some option already matched.
         return selectChunk ? -2 : prefixIndex;
      }
   }
}
