/*
 * Builds the single command that sets the blackbox return interval on the equipment named by its
 * ESN. It is a prototype bean: EstruturaFactory sets cti and ect on a fresh instance, and
 * estruturarTeste then reads the equipment ESN from cti. cti must therefore be set before the
 * call, or reading it throws NullPointerException. Apart from the ESN, the command text is fixed.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.bc.ComandosParametrosBC;
import br.com.prinevex.bll.bc.ContratoServicoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TesteBlackbox implements Teste{

	private static final Logger log = Logger.getLogger(TesteBlackbox.class);
	/**
	 * The interval value, written as its own line under SET_RETURN_BLACKBOX_MINUTES.
	 */
	private static final int PERIODO = 10;
	
	private ContratoTesteInstalacao cti;
	private EquipamentoComandosTeste ect;
	@Autowired
	private ComandoSenderBC comandoSenderBC;
	@Autowired
	private ContratoServicoBC contratoServicoBC;
	@Autowired
	private ComandosParametrosBC comandosParametrosBC;
	
	@Override
	public List<String> estruturarTeste() throws PortalServicoException {
		List<String> comandos = new ArrayList<String>();
		
		// One string holds two newline-terminated lines: the header with the ESN in front, then a
		// line holding 10 from PERIODO.
		String cmd = cti.getEquipamento().getEsn() + " 1 1 1 GPRS M7.SET_RETURN_BLACKBOX_MINUTES 0000  \"63 0 0 0\"\n" +
				PERIODO + "\n" ;
		
		log.info("Construindo comando SET_RETURN_BLACKBOX_MINUTES");
		comandos.add(cmd);		
		return comandos;
	}

	public ContratoTesteInstalacao getCti() {
		return cti;
	}

	public void setCti(ContratoTesteInstalacao cti) {
		this.cti = cti;
	}

	public EquipamentoComandosTeste getEct() {
		return ect;
	}

	public void setEct(EquipamentoComandosTeste ect) {
		this.ect = ect;
	}

	public ComandoSenderBC getComandoSenderBC() {
		return comandoSenderBC;
	}

	public void setComandoSenderBC(ComandoSenderBC comandoSenderBC) {
		this.comandoSenderBC = comandoSenderBC;
	}

	public ContratoServicoBC getContratoServicoBC() {
		return contratoServicoBC;
	}

	public void setContratoServicoBC(ContratoServicoBC contratoServicoBC) {
		this.contratoServicoBC = contratoServicoBC;
	}

	public ComandosParametrosBC getComandosParametrosBC() {
		return comandosParametrosBC;
	}

	public void setComandosParametrosBC(ComandosParametrosBC comandosParametrosBC) {
		this.comandosParametrosBC = comandosParametrosBC;
	}

	
}
