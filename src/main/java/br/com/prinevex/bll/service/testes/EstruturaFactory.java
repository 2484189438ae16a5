/*
 * Chooses which prepared command test runs for a contract installation test and passes the numeric
 * inputs that come with it to contratoTesteInstalacaoBC. getTeste answers panic tests at once. For
 * every other type it loads the command structure for the project, equipment version, test type
 * and version class, and records extras keyed by planned-test id. It then walks an ordered chain
 * of checks where the first match returns a configured Teste, or null when none matches. The
 * public static predicates classify a test by planned-test id, test-type abbreviation, project or
 * command text.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.bc.EquipamentoComandosTesteBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.util.IdUtils;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;
import br.com.prinevex.dal.model.enums.TipoTesteEnum;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Picks the Teste implementation for a planned installation test, fills it with the contract test
 * and command structure, and records the extra values on the contract test. Each call takes a new
 * Teste (a prototype bean), configured through setters and returned as is, so no call sees the
 * fields another call set.
 */
@Component
public class EstruturaFactory {
	
	private static final Logger log = Logger.getLogger(EstruturaFactory.class);
	@Autowired
	private ObjectProvider<TestePanico> testePanico;
	@Autowired
	private ObjectProvider<TesteVerificacaoPorta> testeVerificacaoPorta;
	/**
	 * Stores the numeric extras on the contract test, always keyed by cti.getId(); getTeste calls
	 * it before, or instead of, building a test.
	 */
	@Autowired
	private ContratoTesteInstalacaoBC contratoTesteInstalacaoBC;		
	@Autowired
	private ObjectProvider<TesteCalibracaoRpmMarchaLenta> testeCalibracaoRpmMarchaLenta;
	@Autowired
	private ObjectProvider<TesteOdometro> testeOdometro;
	@Autowired
	private ObjectProvider<TesteOutros> testeOutros;
	@Autowired
	private ObjectProvider<TesteEmbarqueMotorista> testeEmbarqueMotorista;
	@Autowired
	private ObjectProvider<TesteFreio> testeFreio;
	@Autowired
	private ObjectProvider<TestePosicionamentoSatelital> testePosicionamentoSatelital;
	@Autowired
	private ObjectProvider<TesteCalibracaoRpmMax> testeCalibracaoRpmMax;
	@Autowired
	private ObjectProvider<TestePosicaoValida> testePosicaoValida;	
	@Autowired
	private ObjectProvider<TesteTrava5Roda> testeTrava5Roda;
	@Autowired
	private ObjectProvider<TesteBlackbox> testeBlackbox;	
	/**
	 * Loads the command structure (ect) that every non-panic test is built from.
	 */
	@Autowired
	private EquipamentoComandosTesteBC equipamentoComandosTesteBC;
	@Autowired
	private ObjectProvider<TesteBloqueio> testeBloqueio;
	@Autowired
	private ObjectProvider<TesteDesbloqueio> testeDesbloqueio;
 
    /**
     * extrad is unboxed on the first line, so a null throws NullPointerException; extra2d may be
     * null and is only read for planned test 141. Callers must handle a null result. Values
     * already recorded through contratoTesteInstalacaoBC stay recorded if a later step throws or
     * nothing matches.
     */
    public Teste getTeste(ContratoTesteInstalacao cti, Double extrad, Double extra2d) throws PortalServicoException {
    	// longValue truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0; every branch
    	// that uses extra rather than extrad sees the truncated value.
    	Long extra = extrad.longValue();
    	
    	log.info("Parametro extra double : " +extrad);
    	log.info("Parametro extra long : " +extra);
    	if(extra2d != null){
    		log.info("Parametro extra2 double : " +extra2d);
    	}
    	
        log.info("RN30 - Identificar teste de comando ou panico");
        // Panic tests return before the command lookup, so they get no ect and record no extras.
        if(cti.getTipoTeste().equals(TipoTesteEnum.PANICO)){
        	log.info("FA12 - Enviar comando para teste de panico");
        	TestePanico testePanico = this.testePanico.getObject();
        	testePanico.setCti(cti);
            return testePanico;
        }          
        
        log.info("RN03 - Pesquisar dados do comando");
        // Most checks below read the planned test of this result, not the one on cti; only the
        // project checks use cti's planned test.
        EquipamentoComandosTeste ect =                 
                equipamentoComandosTesteBC.buscarEstrutura(cti.getTestePlanejado().getProjeto().getId(),
                        cti.getEquipamento().getVersao().getId(), 
                        cti.getTestePlanejado().getTipoTeste().getId(),
                        cti.getEquipamento().getVersao().getClasse().getId());
        
        
        // These writes run before the test class is chosen, so they happen even if the method
        // later throws or returns null. Ids 52, 72 and 85 store the truncated extra; 141 stores
        // the raw doubles, humidity from extrad and temperature from extra2d.
        switch (ect.getTestePlanejado().getId().intValue()) {
		case 52: //Envio Teste de Temperatura  		
			log.info("Envio Teste de Temperatura");
			contratoTesteInstalacaoBC.adicionarTemperatura(cti.getId(), extra);
			break;

		case 72: //Envio Teste de aferição RPM  		
			log.info("RN 6.42 - Envio Teste de aferição RPM");
			contratoTesteInstalacaoBC.adicionarRPMAfericao(cti.getId(), extra);
			break;

		case 85: //Envio Teste Meia Luz 		
			log.info("RN 6.19 - Envio Teste Meia Luz");
			contratoTesteInstalacaoBC.adicionarTensaoBateria(cti.getId(), extra);
			break;

		case 141: //Envio Teste de Sensor Serial - Umidade e Temperatura
    		log.info("Envio Teste de Sensor Serial - Umidade e Temperatura");
    		contratoTesteInstalacaoBC.adicionarUmidadeSerial(cti.getId(), extrad);
    		contratoTesteInstalacaoBC.adicionarTemperaturaSerial(cti.getId(), extra2d);
			break;
        default:
          break;
		}
		
        // identificar se o tipo de teste é BLOQUEIO ou DESBLOQUEIO
        log.info("ASM: BLOQUEIO - Identificar teste de BLOQUEIO");
		// Order matters: the first check that matches returns. tipoIsTesteBloqueio is also true
		// for any CTP test, so such tests become TesteBloqueio before the position and door checks
		// run.
		if (tipoIsTesteBloqueio(ect, cti)) {
     		log.info("Instanciar teste de bloqueio");
            TesteBloqueio testeBloqueio = this.testeBloqueio.getObject();
            testeBloqueio.setCti(cti);
            testeBloqueio.setEct(ect);
            return testeBloqueio;            
        }        		
		log.info("ASM: DESBLOQUEIO - Identificar teste de DESBLOQUEIO");
		// Reached only when the block check was false; a COMANDO test with planned-test id 2
		// matches here.
		if (tipoIsTesteDesbloqueio(ect, cti)) {
	    	log.info("Instanciar teste de bloqueio");
	        TesteDesbloqueio testeDesbloqueio = this.testeDesbloqueio.getObject();
	        testeDesbloqueio.setCti(cti);
	        testeDesbloqueio.setEct(ect);
	        return testeDesbloqueio;
	    }       
        
        log.info("RN07 - Identificar teste de posicao valida");
        
        log.info("RN22 - Identificar teste de posicao CT");
        log.info("RN06 - Identificar projeto");
        // Needs the type's position-validation flag and a project other than 54 or 25 on cti's
        // planned test; this test gets only cti, no ect.
        if ((ect.getTestePlanejado().getTipoTeste().getIndValidaPosicao()) && projetoIsNotNiagaraOrACP245(cti) && !tipoIsTestePosicao(ect)) {
            log.info("FA01 - Enviar comando para teste de posicao valida");
            TestePosicaoValida testePosicaoValida = this.testePosicaoValida.getObject();
            testePosicaoValida.setCti(cti);
            return testePosicaoValida;
        }
                
        log.info("STI 86507 - Identificar teste de trava de quinta roda");
        // Matched by planned-test id alone (40 here, 90 for blackbox below), with no project or
        // flag check.
        if(tipoIsTrava5Roda(ect)){
			TesteTrava5Roda testeTrava5Roda = this.testeTrava5Roda.getObject();
			testeTrava5Roda.setCti(cti);
			testeTrava5Roda.setEct(ect);
			return testeTrava5Roda;        
        }
        
        log.info("Identificar teste posição blackbox");
        if(tipoIsBlackbox(ect)){
        	TesteBlackbox testeBlackbox = this.testeBlackbox.getObject();
        	testeBlackbox.setCti(cti);
        	testeBlackbox.setEct(ect);
        	return testeBlackbox;
        }
        
        log.info("RN08 - Identificar teste de verificacao de porta");
        log.info("RN06 - Identificar projeto");
        // Same project exclusion as the position-validity check, gated by the door-check flag;
        // only cti is set.
        if ((ect.getTestePlanejado().getTipoTeste().getIndVerificacaoPortas()) && projetoIsNotNiagaraOrACP245(cti)) {
            log.info("FA02 - 3.3.2	Enviar comando para teste de verificacao de porta");
            TesteVerificacaoPorta testeVerificacaoPorta = this.testeVerificacaoPorta.getObject();
            testeVerificacaoPorta.setCti(cti);
            return testeVerificacaoPorta;
        }
        
        log.info("RN10 - Identificar teste de posicionamento satelital");
        // The port handed to the satellite test is the truncated extra.
        if (ect.getTestePlanejado().getTipoTeste().getIndSatelital()) {            
            log.info("FA04 - 3.3.4	Enviar comando para teste de posicionamento satelital");
            TestePosicionamentoSatelital testePosicionamentoSatelital = this.testePosicionamentoSatelital.getObject();
            testePosicionamentoSatelital.setCti(cti);
            testePosicionamentoSatelital.setEct(ect);            
            testePosicionamentoSatelital.setPorta(extra);            
            return testePosicionamentoSatelital;                        
        }      
        
        log.info("RN09 - Identificar teste de Freio (FR), de Motor (MO) ou de Limpador de Para-brisa (LP)");
        // The FR, MO and LP abbreviations all map to TesteFreio, which gets only cti.
        if (tipoIsTesteFreio(ect)) {  
            log.info("FA03 - 3.3.3	Enviar comando para teste de freio");       
            TesteFreio testeFreio = this.testeFreio.getObject();
            testeFreio.setCti(cti);
            return testeFreio;            
        }
          
        log.info("Identificar teste de Odometro");
  	  	// OF stores the truncated extra as the final odometer, planned test 89 stores the
  	  	// untruncated extrad as the CAN odometer, and OI stores nothing here. All three pass
  	  	// extrad as the kilometre reading. The two writes are separate ifs, so a test that is both
  	  	// OF and id 89 records both.
  	  	if(tipoIsTesteOdometro(ect)) { 
  	  		if (tipoIsOdometroFinal(ect)) {
	  	  		log.info("Adicionando campo extra para teste de odometro final");
	  	  		contratoTesteInstalacaoBC.adicionarOdometroFinal(cti.getId(), extra);       
	    	}
  	  		if (tipoIsOdometroCAN(ect)) {
  	  			log.info("Adicionando campo extra para teste de odometro CAN");
  	  			contratoTesteInstalacaoBC.adicionarOdometroCAN(cti.getId(), extrad);
  	  		}
            log.info("FA05 - 3.3.5	Enviar comando para teste de odometro");       
            TesteOdometro testeOdometro = this.testeOdometro.getObject();
            testeOdometro.setCti(cti);
            testeOdometro.setEct(ect);
            testeOdometro.setKmOdometro(extrad);
            return testeOdometro;
        }
       
        log.info("RN23 - Identificar teste de calibração RPM maxima");        
		// The truncated extra is both stored as maximum RPM and handed to the test, which writes
		// it into the command.
		if (tipoIsCalibracaoMaxima(ect)) {
			log.info("Adicionando campo extra para teste de calibração RPM maxima");
			contratoTesteInstalacaoBC.adicionarRPMMaxima(cti.getId(), extra);      
            
			log.info("FA08 - 3.3.8	Enviar comando para teste de calibração de RPM maxima");   
			TesteCalibracaoRpmMax testeCalibracaoRpmMax = this.testeCalibracaoRpmMax.getObject();
			testeCalibracaoRpmMax.setCti(cti);
            testeCalibracaoRpmMax.setEct(ect);            
            testeCalibracaoRpmMax.setRpm(extra);
            return testeCalibracaoRpmMax;                        
        } 
        
        log.info("RN25 - Identificar teste de embarque de motorista (iButton)");
		// The same truncated extra is stored through adicionarRPMiButton and used as the driver
		// code.
		if (tipoIsEmbarqueMotorista(ect)) {			
			log.info("Adicionando campo extra para teste de embarque de motorista (iButton)");
			contratoTesteInstalacaoBC.adicionarRPMiButton(cti.getId(), extra);

			log.info("FA09 - 3.3.9	Enviar comando para teste de teste de embarque de motorista (iButton)");
			TesteEmbarqueMotorista testeEmbarqueMotorista = this.testeEmbarqueMotorista.getObject();
			testeEmbarqueMotorista.setCti(cti);
            testeEmbarqueMotorista.setEct(ect);            
            testeEmbarqueMotorista.setCodigoMotorista(extra);
            return testeEmbarqueMotorista;            
        } 
        
		log.info("RN27 - Identificar teste de calibração de RPM marcha lenta");		
		if (tipoIsCalibracaoRPMMarchaLenta(ect)) {
			// Checked before anything is stored for this branch because
			// TesteCalibracaoRpmMarchaLenta looks up the vehicle's maximum RPM by this id; an
			// invalid id aborts with code 0609.
			if (!IdUtils.isValid(cti.getContrato().getVeiculo().getId())) {
	            throw new PortalServicoException("0609");
	        }
			
			log.info("Adicionando campo extra para teste de calibração de RPM marcha lenta");
			contratoTesteInstalacaoBC.adicionarRPMMarchaLenta(cti.getId(), extra);
			
			log.info("FA10 - 3.3.10	Enviar comando para teste de calibração de RPM marcha lenta");			
			TesteCalibracaoRpmMarchaLenta testeCalibracaoRpmMarchaLenta = this.testeCalibracaoRpmMarchaLenta.getObject();
			testeCalibracaoRpmMarchaLenta.setCti(cti);
			testeCalibracaoRpmMarchaLenta.setEct(ect);
			testeCalibracaoRpmMarchaLenta.setRpm(extra);			
			return testeCalibracaoRpmMarchaLenta;			
		}
		
		log.info("Identificar envio de configuração para sensor serial - umidade e temperatura");
		// Planned test 141 already had its values stored by the switch; it gets TesteOutros
		// without a port, so it must stay ahead of the general case below, which sets one.
		if(ect.getTestePlanejado().getId() == 141){
			log.info("Enviar comando para sensor serial - umidade e temperatura ");			
			TesteOutros testeOutros = this.testeOutros.getObject();
			testeOutros.setCti(cti);	
			testeOutros.setEct(ect);
			return testeOutros;		
		}
		
		log.info("RN14 - Identificar porta ou envio de configuração");
		// Comparing the Long values with int literals unboxes them, so values are compared, not
		// references. For example, extrad 0.7 truncates to 0, so a test other than 52 falls
		// through unless its type has the send-config flag.
		if (ect.getTestePlanejado().getId() == 52 || (extra != 0
				|| ect.getTestePlanejado().getTipoTeste().getIndEnviaConfig())) {
			
			log.info("FA11 - 3.3.11 - Enviar comando para os demais testes ");			
			TesteOutros testeOutros = this.testeOutros.getObject();
			testeOutros.setCti(cti);			
			testeOutros.setEct(ect);
			testeOutros.setPorta(extra);
			return testeOutros;
		}
		
        // No rule matched; any extras written by the switch stay recorded.
        return null;
    }

	/**
	 * Verifica se o projeto é diferente de 54, Niagara, e 25, ACP245 Play Wifi.
	 * @param cti
	 * @return
	 */
	public static Boolean projetoIsNotNiagaraOrACP245(ContratoTesteInstalacao cti) {
		// Reads the project from cti's planned test; comparing with long literals unboxes the id,
		// so a null id would throw NullPointerException.
		return !(54L == cti.getTestePlanejado().getProjeto().getId()
				|| 25L == cti.getTestePlanejado().getProjeto().getId());
	}

	/**
	 * True for a COMANDO test whose planned-test id is 1; in every other case it returns whether
	 * the type abbreviation is CTP, so any CTP test matches too.
	 */
	public static Boolean tipoIsTesteBloqueio(EquipamentoComandosTeste ect, ContratoTesteInstalacao cti) {
		// tratar BLOQUEIO / DESBLOQUEIO
		if (cti.getTipoTeste().equals(TipoTesteEnum.COMANDO) && 1 == ect.getTestePlanejado().getId()) {
			return 1 == ect.getTestePlanejado().getId();
		}else {
			return "CTP".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste());
		}			
	}	
	
	/**
	 * Same shape as tipoIsTesteBloqueio with id 2, and the same CTP fallback.
	 */
	public static Boolean tipoIsTesteDesbloqueio(EquipamentoComandosTeste ect, ContratoTesteInstalacao cti) {
		if (cti.getTipoTeste().equals(TipoTesteEnum.COMANDO) && 2 == ect.getTestePlanejado().getId()) {
			return 2 == ect.getTestePlanejado().getId();
		}else {
			return "CTP".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste());
		}				
	}	

	public static Boolean tipoIsTestePosicao(EquipamentoComandosTeste ect) {
		return "CTP".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste());
	}	

	public static Boolean tipoIsTesteFreio(EquipamentoComandosTeste ect) {
		return "FR".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste()) || "MO".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste()) || "LP".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste());
	}
	
	/**
	 * Covers the OI and OF abbreviations plus the CAN odometer, which is recognised by
	 * planned-test id 89 rather than by abbreviation.
	 */
	public static Boolean tipoIsTesteOdometro(EquipamentoComandosTeste ect) {
		return "OI".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste()) || "OF".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste()) || 89 == ect.getTestePlanejado().getId();
	}

	/**
	 * Checks the command text of the equipment command, not the test type.
	 */
	public static Boolean cmdIsOdometroRVS(EquipamentoComandosTeste ect) {
		return "V.O.CONF".equals(ect.getEquipamentoComandos().getComandos().getComando());
	}

	public static Boolean tipoIsOdometroFinal(EquipamentoComandosTeste ect) {
		return "OF".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste());
	}
	
	public static Boolean tipoIsOdometroCAN(EquipamentoComandosTeste ect) {
		return 89 == ect.getTestePlanejado().getId();
	}

	/**
	 * Compares the project name, not its id, taken from ect's planned test.
	 */
	public static Boolean projetoIsCarga(EquipamentoComandosTeste ect) {
		return "CG".equals(ect.getTestePlanejado().getProjeto().getNome());
	}	

	public static Boolean tipoIsCalibracaoMaxima(EquipamentoComandosTeste ect) {
		return "CRPMM".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste());
	}

	public static Boolean tipoIsEmbarqueMotorista(EquipamentoComandosTeste ect) {
		return "IBEM".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste());
	}

	public static Boolean tipoIsCalibracaoRPMMarchaLenta(EquipamentoComandosTeste ect) {
		return "CRPMML".equals(ect.getTestePlanejado().getTipoTeste().getSiglaTeste());
	}
	
	public static Boolean tipoIsTrava5Roda(EquipamentoComandosTeste ect) {
		return 40 == ect.getTestePlanejado().getId();
	}
	
	public static Boolean tipoIsBlackbox(EquipamentoComandosTeste ect) {
		return 90 == ect.getTestePlanejado().getId();
	}
	
}
