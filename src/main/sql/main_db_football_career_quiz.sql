-- Quiz database: build-res.sh runs this through the sqlite3 CLI into
-- assets/databases/main_db_football_career_quiz.db (DatabaseOpenHelper, version 2).
-- A few base layouts and quiz rows are spread over matches 1-40; the TEMP helpers are not kept.
PRAGMA user_version = 2;
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- colN: grid column N, six comma-separated quiz types from the top (goal) row to the start row;
-- 0 = no tile. Tile id = row * 5 + column (1-based column). tackles_id: 1-3 tile ids (levels 2,1,3).
CREATE TABLE match_map_table (_id INTEGER PRIMARY KEY, col1 TEXT, col2 TEXT, col3 TEXT,
    col4 TEXT, col5 TEXT, tackles_id TEXT);
CREATE TABLE orange_quiz (_id INTEGER PRIMARY KEY, league_id INTEGER, map_cell_id INTEGER,
    player TEXT, letters TEXT, code_letters TEXT, letter_sequence TEXT, letter_space INTEGER,
    country_id INTEGER, club_id INTEGER, shirt_number INTEGER, position_id INTEGER);
CREATE TABLE purple_quiz (_id INTEGER PRIMARY KEY, league_id INTEGER, map_cell_id INTEGER,
    player TEXT, letters TEXT, code_letters TEXT, letter_sequence TEXT, letter_space INTEGER,
    career_map TEXT, years TEXT, country_id INTEGER, quiz_type INTEGER);
-- _id = league_id * 100 + map_cell_id; the question is the string resource q<_id>.
CREATE TABLE goal_chance_quiz (_id INTEGER PRIMARY KEY, league_id INTEGER, map_cell_id INTEGER,
    var1 TEXT, var2 TEXT, var3 TEXT, var4 TEXT);
CREATE TABLE who_is_table (_id INTEGER PRIMARY KEY, var1 TEXT, var2 TEXT, var3 TEXT, var4 TEXT);
CREATE INDEX orange_cell ON orange_quiz (league_id, map_cell_id);
CREATE INDEX purple_cell ON purple_quiz (league_id, map_cell_id);
CREATE INDEX goal_cell ON goal_chance_quiz (league_id, map_cell_id);

-- Match m uses layout (m - 1) % 3 + 1. Every layout has quiz types 1-4 and a tackle, and every
-- start tile has a tile above it joined to the top row.
CREATE TEMP TABLE layout (id INTEGER PRIMARY KEY, col1, col2, col3, col4, col5, tackles_id);
INSERT INTO layout VALUES
    (1, '4,1,1,1,3,1', '1,0,1,0,1,2', '3,1,1,2,2,0', '2,0,2,0,1,1', '1,2,1,1,2,2', '13'),
    (2, '0,1,1,2,0,0', '1,2,0,1,2,1', '2,0,1,2,1,3', '3,1,0,1,1,2', '0,4,2,1,0,0', '7,18'),
    (3, '2,1,1,4,1,2', '3,0,2,0,2,1', '1,2,1,1,1,3', '4,0,2,0,1,1', '1,1,1,2,1,2', '8,14,21');
INSERT INTO match_map_table
    WITH RECURSIVE m(id) AS (SELECT 1 UNION ALL SELECT id + 1 FROM m WHERE id < 40)
    SELECT m.id, l.col1, l.col2, l.col3, l.col4, l.col5, l.tackles_id
    FROM m JOIN layout l ON l.id = (m.id - 1) % 3 + 1;

-- One line per (match, tile): its quiz type read from the column string.
CREATE TEMP VIEW cell AS
    WITH RECURSIVE r(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM r WHERE n < 5),
                   c(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM c WHERE n < 5)
    SELECT mm._id AS match_id, r.n * 5 + c.n AS cell_id,
           CAST(substr(CASE c.n WHEN 1 THEN mm.col1 WHEN 2 THEN mm.col2 WHEN 3 THEN mm.col3
                       WHEN 4 THEN mm.col4 ELSE mm.col5 END, 2 * r.n + 1, 1) AS INTEGER) AS type
    FROM match_map_table mm, r, c;

-- Spellers: letters = 14 keys; hint k puts key code_letters[k] into cell letter_sequence[k];
-- letter_space = 1-based position of the second word's first letter (0: one word).
CREATE TEMP TABLE orange_base (n INTEGER PRIMARY KEY, player, letters, code_letters,
    letter_sequence, letter_space, country_id, club_id, shirt_number, position_id);
INSERT INTO orange_base VALUES
    (0, 'KAROVIC', 'S,R,V,C,C,B,K,V,O,E,K,M,I,A', '13,1,12,3,6,8,2', '1,2,5,6,0,3,4', 0, 1, 1, 9, 12),
    (1, 'LENNOX', 'T,S,N,B,X,H,L,B,E,E,M,N,T,O', '8,2,11,4,6,13', '1,3,2,5,0,4', 0, 2, 2, 4, 3),
    (2, 'JOAOMIRA', 'R,N,O,K,P,S,J,O,A,O,M,I,A,W', '8,2,0,7,11,6,12,10', '2,1,6,3,5,0,7,4', 5, 3, 3, 10, 9),
    (3, 'ADEBAYOKUNLE', 'E,E,P,B,A,E,K,N,Y,U,D,L,A,O', '13,7,9,3,0,8,4,11,6,12,1,10', '6,9,8,3,2,5,0,10,7,4,11,1', 8, 4, 4, 7, 11),
    (4, 'OZU', 'F,A,P,G,D,Z,O,L,U,O,W,U,L,B', '8,5,6', '2,1,0', 0, 5, 5, 1, 1),
    (5, 'MAXIMILIANBERG', 'I,X,N,E,R,M,A,I,B,I,L,M,A,G', '4,10,0,8,6,7,12,13,3,5,1,2,9,11', '12,6,5,10,8,3,1,13,11,4,2,9,7,0', 11, 6, 6, 23, 6),
    (6, 'DANTE', 'A,N,E,E,R,D,T,Z,V,Y,U,W,B,O', '1,2,6,0,5', '2,4,3,1,0', 0, 1, 7, 8, 7),
    (7, 'SVENHOLM', 'D,A,B,N,H,M,L,U,S,O,V,D,E,K', '5,10,6,8,3,12,4,9', '7,1,6,0,3,2,4,5', 5, 2, 8, 5, 13);
-- career_map: 1-6 club ids (drawables f<id>), years one span per club; quiz_type 1 = clubs in
-- order with the last behind a hint, 2 = clubs shuffled with the nation behind a hint.
CREATE TEMP TABLE purple_base (n INTEGER PRIMARY KEY, player, letters, code_letters,
    letter_sequence, letter_space, career_map, years, country_id, quiz_type);
INSERT INTO purple_base VALUES
    (0, 'BRUNO', 'K,P,O,C,R,E,Z,N,B,J,U,P,O,D', '2,4,7,10,8', '4,1,3,2,0', 0, '1,2,3', '2009-2012,2012-2015,2015-2019', 3, 1),
    (1, 'ELIASFORD', 'E,H,I,S,L,R,O,S,F,A,L,F,D,S', '3,4,6,12,9,2,5,0,8', '4,1,6,8,3,2,7,0,5', 6, '4,5', '2011-2016,2016-2020', 4, 2),
    (2, 'KOVALENKO', 'N,V,L,K,O,L,Z,O,E,L,K,C,O,A', '1,2,3,0,10,8,13,4,7', '2,4,0,6,7,5,3,8,1', 0, '6,7,8,9', '2005-2008,2008-2010,2010-2014,2014-2017', 5, 1),
    (3, 'IBO', 'B,C,C,O,V,Z,K,Z,M,M,Z,I,F,O', '0,3,11', '1,2,0', 0, '10,11,12,1,2,3', '2000-2002,2002-2004,2004-2006,2006-2009,2009-2011,2011-2013', 6, 2),
    (4, 'TIAGOSALVADOR', 'O,A,L,S,R,Z,T,O,G,A,A,V,I,D', '0,8,13,1,6,12,2,9,11,7,3,10,4', '11,3,10,2,0,1,7,6,8,4,5,9,12', 6, '2,4,6,8,10,12', '2003-2005,2005-2007,2007-2010,2010-2012,2012-2015,2015-2018', 1, 1),
    (5, 'NILSOBERG', 'B,O,S,R,S,E,I,E,E,R,L,R,N,G', '6,10,2,13,1,12,5,3,0', '1,2,3,8,4,0,6,7,5', 5, '9', '2010-2021', 2, 2),
    (6, 'RAFAELDUQUE', 'E,A,F,U,I,D,E,L,B,A,R,D,U,Q', '7,10,1,2,5,9,0,6,3,13,12', '5,0,3,2,6,1,4,10,9,8,7', 7, '11,3,7', '2006-2010,2010-2013,2013-2018', 3, 1),
    (7, 'OKONKWO', 'E,O,W,O,N,O,O,K,M,K,O,N,D,K', '2,1,7,3,5,4,9', '5,2,4,0,6,3,1', 0, '5,12', '2012-2017,2017-2022', 4, 2);
-- var1 is the right answer; the question text is in res/values/quiz_data.xml (q<_id>).
CREATE TEMP TABLE goal_base (n INTEGER PRIMARY KEY, question, var1, var2, var3, var4);
INSERT INTO goal_base VALUES
    (0, 'How many players does each team have on the pitch at kick-off?', '11', '10', '12', '9'),
    (1, 'How many minutes does a regular match last?', '90', '80', '100', '120'),
    (2, 'How many points does a league win give?', '3', '2', '1', '4'),
    (3, 'From how many yards is a penalty kick taken?', '12', '10', '11', '16'),
    (4, 'Which card sends a player off?', 'Red', 'Yellow', 'Green', 'Blue'),
    (5, 'How many halves does a regular match have?', '2', '3', '4', '1'),
    (6, 'Which player may handle the ball in his own penalty area?', 'Goalkeeper', 'Defender', 'Captain', 'Striker'),
    (7, 'What restarts play after a goal?', 'Kick-off', 'Throw-in', 'Corner kick', 'Free kick');

-- Every tile of type 1/2/3 gets a row of its table; the base row is picked from match and tile.
INSERT INTO orange_quiz (league_id, map_cell_id, player, letters, code_letters, letter_sequence,
        letter_space, country_id, club_id, shirt_number, position_id)
    SELECT x.match_id, x.cell_id, b.player, b.letters, b.code_letters, b.letter_sequence,
           b.letter_space, b.country_id, b.club_id, b.shirt_number, b.position_id
    FROM cell x JOIN orange_base b
        ON b.n = (x.match_id * 7 + x.cell_id) % (SELECT count(*) FROM orange_base)
    WHERE x.type = 1 ORDER BY x.match_id, x.cell_id;
INSERT INTO purple_quiz (league_id, map_cell_id, player, letters, code_letters, letter_sequence,
        letter_space, career_map, years, country_id, quiz_type)
    SELECT x.match_id, x.cell_id, b.player, b.letters, b.code_letters, b.letter_sequence,
           b.letter_space, b.career_map, b.years, b.country_id, b.quiz_type
    FROM cell x JOIN purple_base b
        ON b.n = (x.match_id * 7 + x.cell_id) % (SELECT count(*) FROM purple_base)
    WHERE x.type = 2 ORDER BY x.match_id, x.cell_id;
INSERT INTO goal_chance_quiz
    SELECT x.match_id * 100 + x.cell_id, x.match_id, x.cell_id, b.var1, b.var2, b.var3, b.var4
    FROM cell x JOIN goal_base b
        ON b.n = (x.match_id * 7 + x.cell_id) % (SELECT count(*) FROM goal_base)
    WHERE x.type = 3 ORDER BY x.match_id, x.cell_id;

-- who_is_table (QuizTackle photos p1-p326): var1 = name k, var2-var4 = names k+1..k+3 (mod 326)
-- from 13 x 26 invented first/last name pairs.
CREATE TEMP TABLE first_name (i INTEGER PRIMARY KEY, n TEXT);
INSERT INTO first_name VALUES (0, 'Alan'), (1, 'Bram'), (2, 'Caio'), (3, 'Dario'), (4, 'Emil'),
    (5, 'Femi'), (6, 'Goran'), (7, 'Hugo'), (8, 'Ivo'), (9, 'Jonas'), (10, 'Kemal'), (11, 'Luca'),
    (12, 'Milo');
CREATE TEMP TABLE last_name (i INTEGER PRIMARY KEY, n TEXT);
INSERT INTO last_name VALUES (0, 'Abara'), (1, 'Brandt'), (2, 'Castell'), (3, 'Dorn'),
    (4, 'Egede'), (5, 'Falk'), (6, 'Gruber'), (7, 'Holt'), (8, 'Ilic'), (9, 'Janssen'), (10, 'Kaya'),
    (11, 'Lund'), (12, 'Moreau'), (13, 'Nakata'), (14, 'Orsi'), (15, 'Pavlik'), (16, 'Quist'),
    (17, 'Rask'), (18, 'Serra'), (19, 'Tamm'), (20, 'Ueda'), (21, 'Varga'), (22, 'Wendt'),
    (23, 'Xavier'), (24, 'Yilmaz'), (25, 'Zeller');
CREATE TEMP VIEW who_name (k, n) AS
    SELECT l.i * 13 + f.i, f.n || ' ' || l.n FROM first_name f, last_name l;
INSERT INTO who_is_table
    WITH RECURSIVE w(id) AS (SELECT 1 UNION ALL SELECT id + 1 FROM w WHERE id < 326)
    SELECT w.id, a.n, b.n, c.n, d.n FROM w
        JOIN who_name a ON a.k = w.id - 1
        JOIN who_name b ON b.k = w.id % 326
        JOIN who_name c ON c.k = (w.id + 1) % 326
        JOIN who_name d ON d.k = (w.id + 2) % 326
    ORDER BY w.id;
