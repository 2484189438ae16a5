package br.com.prinevex.dal.model;

/**
 * Classe do equipamento. As constantes sao os ids das classes que as regras de coleta comparam.
 */
public class Classe {

	public static final long GSM_GPS_FROTAS = 28L;
	public static final long SASCARRETA = 45L;
	public static final long SASCARRETA_WEB = 46L;
	public static final long SASCARRETA_SASGC = 47L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "Classe [id=" + id + "]";
	}
}
