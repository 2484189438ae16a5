package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.Comandos;

import java.util.List;

public interface ComandoSenderBC {

	/**
	 * Takes ambiente as a primitive int, while estruturarComandoDinamico takes an Integer, so only
	 * the latter can receive null.
	 */
	public List<String> enviarComando(String serial, String comando, int ambiente) throws PortalServicoException;

	public String estruturarLast(String tipoinstalacao) throws PortalServicoException;

	public String estruturarComandoDinamico(String serial, Comandos comando, Integer ambiente) throws PortalServicoException;
	
	public String montarComandoNomearPlacaWifi(String Serial,String placa)throws PortalServicoException;

}
