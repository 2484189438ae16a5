package br.com.prinevex.dal.model.enums;

/**
 * Como o teste e feito: por panico gerado no veiculo ou por comando enviado ao equipamento.
 */
public enum TipoTesteEnum {

	PANICO, COMANDO;

}
