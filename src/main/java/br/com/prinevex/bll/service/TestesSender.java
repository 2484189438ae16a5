/*
 * Contract for sending tests. enviarTestes sends a batch for a user, CPF and plate, and each of
 * the other methods sends one test of a given kind and returns its TesteResponse.
 */
package br.com.prinevex.bll.service;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.dal.model.Usuario;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface TestesSender {

	/**
	 * Results come back as a Set, so responses equal under TesteResponse.equals collapse into one,
	 * and the type promises no order.
	 */
	public Set<TesteResponse> enviarTestes(List<TesteRequest> testes, Usuario usuario, String cpf, String placa)
			throws PortalServicoException;

	/**
	 * These single-test senders declare no checked exception, unlike enviarTesteTeclado and
	 * enviarTesteEmbreagem.
	 */
	public TesteResponse enviarTesteTablet(TesteRequest teste, String placa);

	public TesteResponse enviarTesteCT(TesteRequest teste, String cpf, Usuario usuario);

	public TesteResponse enviarTestePosicaoCT(TesteRequest teste, String cpf, Usuario usuario);

	public TesteResponse enviarTesteTeclado(TesteRequest teste, String placa, Usuario usuario)
			throws PortalServicoException;

	/**
	 * This sender takes the command server's host and port as a list, while nomearPlacaWifi
	 * takes them one by one.
	 */
	public TesteResponse enviarTesteEmbreagem(TesteRequest teste, Usuario usuario, List<String> urlProps, Long milisEnvio,
			Date dataEnvio) throws PortalServicoException;

	public TesteResponse nomearPlacaWifi(TesteRequest teste, String placa, String host, String port);

}
