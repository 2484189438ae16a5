package br.com.prinevex.bll.service;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.dal.model.Usuario;

import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract interface TestesSender {

	/**
	 * The result is a Set, so responses that compare equal collapse into one.
	 */
	public Set<TesteResponse> enviarTestes(List<TesteRequest> testes, Usuario usuario, String md5, String versao)
			throws PortalServicoException;

	/**
	 * Only enviarTesteTeclado and enviarTesteEmbreagem among the single-test senders declare
	 * PortalServicoException.
	 */
	public TesteResponse enviarTesteTablet(TesteRequest teste, String clmoid);

	public TesteResponse enviarTesteCT(TesteRequest teste, String clmoid, Usuario usuario);

	public TesteResponse enviarTestePosicaoCT(TesteRequest teste, String clmoid, Usuario usuario);

	public TesteResponse enviarTesteTeclado(TesteRequest teste, String clmoid, Usuario usuario)
			throws PortalServicoException;

	/**
	 * This sender takes a list of clmoids, while the others take a single one.
	 */
	public TesteResponse enviarTesteEmbreagem(TesteRequest teste, Usuario usuario, List<String> clmoids, Long cntioid,
			Date data) throws PortalServicoException;

	public TesteResponse nomearPlacaWifi(TesteRequest teste, String clmoid, String placaNova, String placaAnterior);

}
