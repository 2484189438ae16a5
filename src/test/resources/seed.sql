-- Amostra para os testes e o exemplo: a ordem de servico 7000 do contrato 5000 (veiculo ABC1D23,
-- equipamento 100 do projeto 60), com seus servicos, testes planejados e configuracao.
INSERT INTO dominio (domnome, domvalor) VALUES
	('TEMPO_EXPIRACAO_COMANDO', '45'),
	('SERVIDOR_COMANDOS', '127.0.0.1'),
	('SERVIDOR_COMANDOS', '5555'),
	('URL_XMLRPC', 'http://127.0.0.1:8085/RPC2'),
	('URL_XMLRPC_GERAL', 'http://127.0.0.1:8085/RPC2'),
	('URL_CARGOTRACCK_LOGIN', 'http://127.0.0.1:8086/login'),
	('URL_CARGOTRACCK_DISPONIVEL', 'http://127.0.0.1:8086/disponivel'),
	('URL_CARGOTRACCK_ATIVAR', 'http://127.0.0.1:8086/ativar'),
	('URL_CARGOTRACCK_POSICAO', 'http://127.0.0.1:8086/posicao'),
	('URL_CT_CALLBACK', 'http://127.0.0.1:8080/portal/ct');

INSERT INTO instalador (itlrepoid, itlcpf, itlnome) VALUES (40, '01234567890', 'Joao Instalador');
INSERT INTO gerenciadora VALUES (500, 'Gerenciadora Alfa');
INSERT INTO tipo_contrato VALUES (10, 'Seguradora Beta', '412');
INSERT INTO veiculo VALUES (200, 'ABC1D23', 300, 3000);
INSERT INTO equipamento_projeto VALUES (60, 'Frota', 30, 15, false);
INSERT INTO equipamento_classe VALUES (5, true);
INSERT INTO equipamento_versao VALUES (70, 60, 5);
INSERT INTO equipamento VALUES
	(100, 900100, '123456', 70, 12, NULL),
	(101, 900101, '123457', 70, 33, '8955000000000000001');
INSERT INTO contrato VALUES (5000, 200, 100, 10, 500, '2026-01-01', NULL, 77);
INSERT INTO ordem_servico VALUES (7000, 5000);

INSERT INTO obrigacao_financeira (obroid, obrobrigacao, obrtrava5roda_inteligente) VALUES
	(801, 'Bloqueio', false), (802, 'Sensor de porta', false), (803, 'Cargo Tracck', false),
	(804, 'Trava de quinta roda inteligente', true), (805, 'Telemetria', false), (806, 'Rastreador satelital', false);
INSERT INTO contrato_servico (consconnumero, consobroid, consporta) VALUES
	(5000, 801, 'S1'), (5000, 802, 'E2'), (5000, 803, NULL), (5000, 805, NULL);
INSERT INTO ordem_servico_item (ositordoid, ositotioid, ositobroid, ositrefioid, ositno_serie) VALUES
	(7000, 1, 801, NULL, NULL), (7000, 3, 803, 101, '900101');

-- Tipos de teste (eptt) e testes planejados do projeto 60 (eptp, o id que o codigo compara).
INSERT INTO equipamento_projeto_tipo_teste (epttoid, epttdescricao, epttsigla, epttacao, epttverifica_porta,
	epttvalida_posicao) VALUES
	(1, 'Bloqueio', 'BL', true, false, false),
	(2, 'Desbloqueio', 'DB', false, false, false),
	(3, 'Sensor de porta', 'SP', true, true, false),
	(20, 'Ativação CT', 'CT', false, false, false),
	(21, 'Teste de Posição CT', 'CTP', false, false, false),
	(30, 'Sem obrigação', 'SO', false, false, false);
INSERT INTO tipo_obrigacao_teste (tpotepttoid, tpotobroid) VALUES
	(1, 801), (2, 801), (3, 802), (20, 803), (21, 803), (30, 806);
INSERT INTO equipamento_projeto_teste_planejado (eptpoid, eptpeproid, eptpepttoid, eptpgrupo, eptpeptpoid_dependente)
	VALUES
	(1, 60, 1, 'Bloqueio e desbloqueio', NULL),
	(2, 60, 2, 'Bloqueio e desbloqueio', 1),
	(3, 60, 3, NULL, NULL),
	(80, 60, 20, NULL, NULL),
	(81, 60, 21, NULL, 80),
	(30, 60, 30, NULL, NULL);

INSERT INTO justificativa_teste VALUES (1, 'Veículo sem sinal GPS'), (2, 'Cliente recusou o teste');

-- Coleta, justificativas e comandos pendentes.

-- Envio de comandos.
-- Tipos 100-116 sem vinculo com obrigacao (a coleta nao os prepara); comandos 100-114 do projeto 60,
-- versao 70, classe 5.
INSERT INTO equipamento_projeto_tipo_teste (epttoid, epttdescricao, epttsigla, epttpanico, epttvalida_posicao,
	epttsatelital, epttacao) VALUES
	(100, 'Posição válida', 'PV', false, true, false, false), (101, 'Trava de quinta roda', 'T5R', false, false, false, true),
	(102, 'Posicionamento satelital', 'SAT', false, false, true, false), (103, 'Freio', 'FR', false, false, false, false),
	(104, 'Odômetro inicial', 'OI', false, false, false, false), (105, 'Odômetro final', 'OF', false, false, false, false),
	(106, 'Odômetro CAN', 'OC', false, false, false, false), (107, 'Calibração RPM máxima', 'CRPMM', false, false, false, false),
	(108, 'Embarque de motorista', 'IBEM', false, false, false, false),
	(109, 'Calibração RPM marcha lenta', 'CRPMML', false, false, false, false),
	(110, 'Sensor serial', 'SS', false, false, false, false), (111, 'Saída digital', 'SD', false, false, false, true),
	(112, 'Aferição de RPM', 'AR', false, false, false, false), (113, 'Blackbox', 'BB', false, false, false, false),
	(114, 'Pânico', 'PN', true, false, false, false), (115, 'Câmbio automático', 'CA', false, false, false, false),
	(116, 'Placa Wi-Fi', 'WF', false, false, false, false);
INSERT INTO equipamento_projeto_teste_planejado (eptpoid, eptpeproid, eptpepttoid) VALUES
	(55, 60, 100), (40, 60, 101), (41, 60, 102), (45, 60, 103), (73, 60, 104), (51, 60, 105), (89, 60, 106), (70, 60, 107),
	(74, 60, 108), (71, 60, 109), (141, 60, 110), (50, 60, 111), (72, 60, 112), (90, 60, 113), (7, 60, 114), (43, 60, 115),
	(82, 60, 116);
INSERT INTO comandos VALUES
	(100, 'GPRS', 'BLOQUEAR', '1'), (101, 'SMS', 'DESBLOQUEAR', NULL), (102, 'GPRS', 'LAST', NULL),
	(103, 'GPRS', 'TRAVA5RODA', NULL), (104, 'GPRS', 'M7.SET_RETURN_BLACKBOX_MINUTES', NULL),
	(105, 'GPRS', 'POSICAO_SATELITAL', NULL), (106, 'GPRS', 'V.O.CONF', NULL), (107, 'GPRS', 'SET_ODOMETRO', NULL),
	(108, 'GPRS', 'SET_ODOMETRO_CAN', NULL), (109, 'GPRS', 'CALIBRAR_RPM_MAX', 'X'), (110, 'GPRS', 'EMBARQUE_MOTORISTA', NULL),
	(111, 'GPRS', 'CALIBRAR_RPM_MARCHA_LENTA', NULL), (112, 'GPRS', 'CONFIG_SENSOR_SERIAL', NULL),
	(113, 'GPRS', 'SET_SAIDA', NULL), (114, 'GPRS', 'AFERIR_RPM', NULL);
INSERT INTO equipamento_comandos_teste (ecmteproid, ecmteveoid, ecmtepttoid, ecmteqcoid, ecmtcmdoid)
	SELECT 60, 70, t, 5, c FROM (VALUES (1, 100), (2, 101), (3, 102), (100, 102), (101, 103), (102, 105), (103, 102),
	(104, 106), (105, 107), (106, 108), (107, 109), (108, 110), (109, 111), (110, 112), (111, 113), (112, 114),
	(113, 104)) v(t, c);
INSERT INTO comandos_parametros (cmpcmdoid, cmpordem, cmpabreviatura, cmpvalor_default, cmpnew_line) VALUES
	(105, 1, 'num', NULL, false), (105, 2, 'Máscara_Bits', NULL, true),
	(106, 1, 'm', NULL, false), (106, 2, 'dir', NULL, false), (106, 3, 'vel', NULL, false), (106, 4, 'num', NULL, true),
	(107, 1, 'Km/h', NULL, true), (108, 1, 'num', NULL, true), (112, 1, 'msg', 'UT', true), (114, 1, 'msg', 'RPM', true),
	(113, 1, 'Digital', NULL, false), (113, 2, 'num', NULL, false), (113, 3, 'Máscara_Bits', NULL, false),
	(113, 4, 's', NULL, false), (113, 5, 'msg', 'OLA', false), (113, 6, 'min', '99', false), (113, 7, 'placa', NULL, true);
-- Setup padrao do projeto 60 classe 5: direcao e velocidade do odometro RVS (V.O.CONF) nas posicoes 1 e 2.
INSERT INTO setup_projeto (stpeproid, stpeqcoid, stpordem, stptag, stpvalor) VALUES
	(60, 5, 0, 'modo', 'RVS'), (60, 5, 1, 'turnbyturn', '90'), (60, 5, 2, 'turnbyturn', '80');

-- Ativacao e posicao CT.

-- Tablet e teclado.
INSERT INTO equipamento_projeto_tipo_teste (epttoid, epttdescricao, epttsigla) VALUES
	(37, 'Teclado', 'TEC'), (83, 'Autorização de tablet', 'MDT');
INSERT INTO equipamento_projeto_teste_planejado (eptpoid, eptpeproid, eptpepttoid) VALUES (54, 60, 37), (83, 60, 83);
INSERT INTO contrato_teste_instalacao (cntioid, cnticonnumero, cntiordoid, cntieptpoid, cntiequoid) VALUES
	(5400, 5000, 7000, 54, 100), (8300, 5000, 7000, 83, 100);

-- Avaliacao.
