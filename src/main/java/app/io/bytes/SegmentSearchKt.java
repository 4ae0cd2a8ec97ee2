package app.io.bytes;

import runtime.Intrinsics;

import okio.SegmentedByteString;

/**
 * Binary search and segment-index helpers for segmented byte strings.
 */
public abstract class SegmentSearchKt {

   /**
    * Searches [fromIndex, toIndex) for element and returns its index,
    * or -(insertion point) - 1 when it is absent.
    */
   public static final int binarySearchInts(int[] $this$binarySearch, int element, int fromIndex, int toIndex) {
      Intrinsics.checkNotNullParameter($this$binarySearch, "$this$binarySearch");
      int low = fromIndex;
      int high = toIndex - 1;

      while (true) {
         if (low <= high) {
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int mid = low + high >>> 1;
            int midVal = $this$binarySearch[mid];
            if (midVal < element) {
               low = mid + 1;
               continue;
            }

            if (midVal > element) {
               high = mid - 1;
               continue;
            }

            return mid;
         }

         // For example, an absent element whose insertion point is 2 yields -3.
         return -low - 1;
      }
   }

   /**
    * Maps a byte offset to the directory index of its segment.
    */
   public static final int segmentIndex(SegmentedByteString $this$segment, int offset) {
      Intrinsics.checkNotNullParameter($this$segment, "$this$segment");
      // When offset + 1 is absent, ~index is the insertion point: the first directory entry
      // greater than offset + 1.
      int index = binarySearchInts($this$segment.getDirectory$okio(), (int)offset + 1, 0, $this$segment.getSegments$okio().length);
      return index < 0 ? ~index : index;
   }
}
