package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.Comandos;

import java.util.List;

public interface ComandoSenderBC {

	/**
	 * Takes the port as a primitive int, while estruturarComandoDinamico takes the expiry time as an
	 * Integer, so only the latter can receive null.
	 */
	public List<String> enviarComando(String comando, String ip, int porta) throws PortalServicoException;

	public String estruturarLast(String esn) throws PortalServicoException;

	public String estruturarComandoDinamico(String esn, Comandos cmd, Integer tempoExpiracao) throws PortalServicoException;
	
	public String montarComandoNomearPlacaWifi(String esn,String placa)throws PortalServicoException;

}
