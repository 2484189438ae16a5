/*
 * Builds the idle-RPM calibration command, expressing the entered RPM as a percentage of the
 * vehicle's maximum RPM. EstruturaFactory sets cti, ect and rpm on a fresh prototype, and checks
 * the vehicle id beforehand. estruturarTeste then writes the percentage and a CRLF extra parameter
 * into the Comandos object held by ect, and renders that object for the equipment ESN.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.bc.VeiculoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TesteCalibracaoRpmMarchaLenta implements Teste{
		
	private static final Logger log = Logger.getLogger(TesteCalibracaoRpmMarchaLenta.class);
	private ContratoTesteInstalacao cti;  
	private EquipamentoComandosTeste ect;	
	/**
	 * The entered RPM, the truncated extra from EstruturaFactory; if it is unset, the
	 * multiplication unboxes null and throws NullPointerException.
	 */
	private Long rpm;		
	@Autowired
	private VeiculoBC veiculoBC;
	@Autowired
	private ComandoSenderBC comandoSenderBC;
	
	@Override
	public List<String> estruturarTeste() throws PortalServicoException{
		
		
		log.info("RN28 - Atribuir parâmetros extras calibração de RPM marcha lenta");
		
		// Rounded to the nearest whole percent. For example, rpm 800 with a maximum of 3000 gives
		// 80000 / 3000 = 26.67, sent as 27. A maximum of 0 throws ArithmeticException.
		Integer rpmMaximo = veiculoBC.buscarRPMMaximo(cti.getContrato().getVeiculo().getId());

		// percentual do RPM informado em relação ao RPM máximo do veículo
		Integer percentual = Math.toIntExact(Math.round((rpm * 100.0) / rpmMaximo));
        // Overwrites comandoAux on the Comandos object held by ect, so the percentage text stays
        // on that object after the call.
        ect.getEquipamentoComandos().getComandos().setComandoAux(String.valueOf(percentual));		

        // TesteCalibracaoRpmMax writes the same CRLF into paramExtra.
        ect.getEquipamentoComandos().getComandos().setParamExtra("\r\n");		
		
		log.info("RN29 - Estruturar comando calibração de RPM e embarque motorista");		
		// Arrays.asList gives a fixed-size list with one rendered command, so adding to it throws
		// UnsupportedOperationException.
		return Arrays.asList(					
                        comandoSenderBC.estruturarComandoDinamico(
                                cti.getEquipamento().getEsn(),
                                ect.getEquipamentoComandos().getComandos(),
                                null));
		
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
	public Long getRpm() {
		return rpm;
	}

	public void setRpm(Long rpm) {
		this.rpm = rpm;
	}
	

}
