-- Ranking server schema (MySQL / MariaDB). Loaded by .ci/run as root over the local socket.
CREATE DATABASE IF NOT EXISTS mikumikujump CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'mikumikujump'@'127.0.0.1' IDENTIFIED BY 'mikumikujump';
CREATE USER IF NOT EXISTS 'mikumikujump'@'localhost' IDENTIFIED BY 'mikumikujump';
GRANT SELECT, INSERT, DELETE ON mikumikujump.* TO 'mikumikujump'@'127.0.0.1';
GRANT SELECT, INSERT, DELETE ON mikumikujump.* TO 'mikumikujump'@'localhost';

USE mikumikujump;

-- One row a score.
CREATE TABLE IF NOT EXISTS ranking (
  account VARCHAR(255) NOT NULL,
  point BIGINT NOT NULL,
  time DATETIME NOT NULL,
  year INT NOT NULL,
  month INT NOT NULL,
  INDEX (account)
);

-- One row a registered player; the column order is the one of "insert into ranking_user values(?,?,?,?)".
CREATE TABLE IF NOT EXISTS ranking_user (
  account VARCHAR(255) NOT NULL PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  old INT NULL,
  isMale INT NOT NULL
);
