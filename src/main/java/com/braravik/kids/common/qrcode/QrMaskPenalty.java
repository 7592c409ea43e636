/*
 * Scores a QR module matrix during mask selection, reading it as array[y][x] with the value 1
 * taken as dark. computePenalty adds the run penalties for rows and for columns. The block,
 * finder-pattern and balance scorers each return their own weighted score, and maskPatternAccepts
 * tells whether a mask pattern applies to a given module. None of them changes the matrix.
 */
package com.braravik.kids.common.qrcode;

import com.google.zxing.qrcode.encoder.ByteMatrix;

final class QrMaskPenalty {

	// Penalty for runs of five or more same-coloured modules, in rows and in columns.
	static int computePenalty(ByteMatrix matrix) {
		return penaltyRuns(matrix, true) + penaltyRuns(matrix, false);
	}

	// True where the given mask pattern applies to the module at column x, row y.
	static boolean maskPatternAccepts(int maskPattern, int x, int y) {
		boolean accepted = false;
		// Only patterns 0 to 7 are known; any other number throws. Example: pattern 2 accepts x =
		// 3 on any row, because 3 % 3 == 0.
		switch (maskPattern) {
		case 0:
			accepted = ((y + x) & 1) == 0;
			break;
		case 1:
			accepted = (y & 1) == 0;
			break;
		case 2:
			accepted = x % 3 == 0;
			break;
		case 3:
			accepted = (y + x) % 3 == 0;
			break;
		case 4:
			accepted = ((y / 2 + x / 3) & 1) == 0;
			break;
		case 5:
			// Both terms must be zero, so the product y * x must be even and divisible by 3, which
			// means a multiple of 6. Example: x = 2, y = 3 gives 6, so 0 + 0 == 0 and the module
			// is accepted.
			accepted = ((y * x) & 1) + y * x % 3 == 0;
			break;
		case 6:
			accepted = ((((y * x) & 1) + y * x % 3) & 1) == 0;
			break;
		case 7:
			accepted = ((y * x % 3 + ((y + x) & 1)) & 1) == 0;
			break;
		default:
			throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
		}
		return accepted;
	}

	private static int penaltyRuns(ByteMatrix matrix, boolean horizontal) {
		int penalty = 0;
		int outerLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
		int innerLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
		byte[][] array = matrix.getArray();
		for (int outer = 0; outer < outerLimit; outer++) {
			// previous starts at -1 so that a first cell of 0 or 1 opens a new run of length 1.
			int previous = -1;
			int runLength = 0;
			for (int inner = 0; inner < innerLimit; inner++) {
				int bit = horizontal ? array[outer][inner] : array[inner][outer];
				if (bit == previous) {
					runLength++;
					continue;
				}
				// A run has just ended, and it scores 3 plus 1 for each module beyond five.
				// Example: a run of 7 adds 3 + 2 = 5.
				if (runLength >= 5) {
					penalty += 3 + (runLength - 5);
				}
				previous = bit;
				runLength = 1;
			}
			// A run that reaches the end of the line is never closed by a colour change, so it is
			// scored here.
			if (runLength >= 5) {
				penalty += 3 + (runLength - 5);
			}
		}
		return penalty;
	}

	static int penaltyBlocks(ByteMatrix matrix) {
		int penalty = 0;
		byte[][] blocks = matrix.getArray();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Each 2x2 square of one colour counts once, and overlapping squares count separately.
		// Example: a solid 3x3 area holds 4 squares, giving 4 * 3 = 12.
		for (int y = 0; y < height - 1; y++) {
			for (int x = 0; x < width - 1; x++) {
				int value = blocks[y][x];
				if ((value == blocks[y][x + 1]) && (value == blocks[y + 1][x])
						&& (value == blocks[y + 1][x + 1]))
					penalty++;
			}
		}
		return 3 * penalty;
	}

	static int penaltyFinderPattern(ByteMatrix matrix) {
		byte[][] pattern = matrix.getArray();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int penalty = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Matches dark-light-dark-dark-dark-light-dark starting at x, with four light
				// modules either before or after it. The ranges are clipped at the border, so a
				// match at x = 0 has an empty range before it and counts. Each match, horizontal
				// or vertical, is worth 40.
				if ((x + 6 < width) && (pattern[y][x] == 1) && (pattern[y][x + 1] == 0)
						&& (pattern[y][x + 2] == 1) && (pattern[y][x + 3] == 1)
						&& (pattern[y][x + 4] == 1) && (pattern[y][x + 5] == 0)
						&& (pattern[y][(x + 6)] == 1)
						&& ((isRangeWhite(pattern[y], x - 4, x))
								|| (isRangeWhite(pattern[y], x + 7, x + 11))))
					penalty++;
				if ((y + 6 < height) && (pattern[y][x] == 1) && (pattern[(y + 1)][x] == 0)
						&& (pattern[(y + 2)][x] == 1) && (pattern[(y + 3)][x] == 1)
						&& (pattern[(y + 4)][x] == 1) && (pattern[(y + 5)][x] == 0)
						&& (pattern[(y + 6)][x] == 1)
						&& ((isColumnRangeWhite(pattern, x, y - 4, y)) || (isColumnRangeWhite(
								pattern, x, y + 7, y + 11))))
					penalty++;
			}
		}
		return 40 * penalty;
	}

	private static boolean isRangeWhite(byte[] row, int from, int to) {
		// The bounds are clamped to the row. A range that becomes empty returns true, and so
		// counts as light.
		from = Math.max(from, 0);
		to = Math.min(to, row.length);
		for (int i = from; i < to; i++)
			if (row[i] == 1)
				return false;
		return true;
	}

	private static boolean isColumnRangeWhite(byte[][] array, int column,
			int from, int to) {
		from = Math.max(from, 0);
		to = Math.min(to, array.length);
		for (int i = from; i < to; i++)
			if (array[i][column] == 1)
				return false;
		return true;
	}

	static int penaltyBalance(ByteMatrix matrix) {
		byte[][] pattern = matrix.getArray();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int blackCount = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (pattern[y][x] == 1)
					blackCount += 1;
			}
		}
		int totalCount = matrix.getHeight() * matrix.getWidth();
		// Integer steps score the deviation from half dark in 5% bands. Example: 60 dark of 100
		// gives |120 - 100| = 20, then 20 * 10 / 100 = 2, then 2 * 10 = 20. An empty matrix
		// divides by zero.
		return Math.abs(blackCount * 2 - totalCount) * 10 / totalCount * 10;
	}
}
