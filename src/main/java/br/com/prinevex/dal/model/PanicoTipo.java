package br.com.prinevex.dal.model;

/**
 * Tipos de panico de violacao gravados pelo equipamento RVS.
 */
public class PanicoTipo {

	public static final long VIOLACAO_GPS = 21L;
	public static final long VIOLACAO_BATERIA = 22L;
	public static final long VIOLACAO_GPS_BATERIA = 23L;

}
