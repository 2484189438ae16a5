package br.com.prinevex.bll.util;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtils {

	/**
	 * Sorteia um inteiro de 0 a max, inclusive.
	 */
	public static int randomWithRange(int max) {
		return ThreadLocalRandom.current().nextInt(max + 1);
	}
}
