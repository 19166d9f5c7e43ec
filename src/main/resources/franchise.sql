CREATE TABLE IF NOT EXISTS school (
  id VARCHAR(64) PRIMARY KEY,
  brand_id VARCHAR(64),
  code INT,
  center_name VARCHAR(255),
  center_address VARCHAR(255),
  phone VARCHAR(32),
  prov VARCHAR(64),
  city VARCHAR(64),
  status INT
);
CREATE TABLE IF NOT EXISTS student_school (
  suid VARCHAR(64),
  school_id VARCHAR(64),
  have_contract INT,
  first_contract_time BIGINT,
  stop_start_time BIGINT,
  stop_end_time BIGINT,
  PRIMARY KEY (suid, school_id)
);
